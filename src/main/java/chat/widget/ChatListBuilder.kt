/*
 * Emits one pill-shaped, clickable row for each question into a LazyListScope, and follows each
 * row with a 5 dp gap. An instance is passed as the content lambda of a lazy list. Tapping a row
 * runs a SelectThenDismissAction built from onSelect, that row's question and onClear.
 */
package chat.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.Question
import app.design.AppColors
import design.widget.clickWithRipple

class ChatListBuilder(
    private val messages: List<Question>,
    private val onSelect: (Question) -> Unit,
    private val onClear: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // A null key makes Compose key rows by position, so any per-row state stays with the
            // index rather than the question. An empty list emits no rows.
            items(messages.size, null) { i ->
                val item = messages[i]
                // A new action object is created each time the row recomposes, and it captures the
                // question at index i.
                val onClick = SelectThenDismissAction(onSelect, item, onClear)
                // The clip comes before the click modifier so touch feedback drawn after it is
                // clipped to the pill. The background and border use CircleShape to match the
                // clip.
                Box(
                    modifier =
                        Modifier
                    .fillMaxWidth()
                        .clip(CircleShape)
                        .background(color = Color(0xFFFFFFFF), shape = CircleShape)
                        .border(
                            border = BorderStroke(1.dp, color = AppColors.listItemBorder()),
                            shape = CircleShape
                        ).clickWithRipple(onClick = onClick)
                ) {
                    // A null question renders as an empty row instead of failing. The padding
                    // gives the row its height.
                    Text(
                        text = item.question.orEmpty(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        color = Color.Black,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
                // The gap follows every row, including the last one, so the list ends with 5 dp of
                // trailing space.
                Spacer(Modifier.height(5.dp))

            }
        }
    }
}
