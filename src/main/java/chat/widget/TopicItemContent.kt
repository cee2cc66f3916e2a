/*
 * Draws one pill-shaped topic chip for a lazy list, with an icon and the question text, and passes
 * its question to onClick when tapped. The list position is reduced modulo the number of
 * questions, so a list with more items than questions shows the questions again in order. For
 * example, with 4 questions, item 9 shows and sends question 1. Both the label and the click
 * handler compute the same position, so the text shown always matches the question sent.
 */
package chat.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat2.ChatDrawables
import app.design.AppColors
import app.model.Question
import design.widget.clickWithRipple

class TopicItemContent(
    private val questions: List<Question>,
    private val onClick: (Question) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = with(scope) {
        // Clip comes before the background, border and click modifiers, so all of them draw inside
        // the shape. CircleShape rounds each end fully, so a wide row becomes a pill.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .clip(CircleShape)
                .background(Color.White, CircleShape)
                .border(BorderStroke(1.dp, AppColors.borderColor()), CircleShape)
                .clickWithRipple {
                    // The index wraps around, so the list repeats
                    questions.getOrNull(index % questions.size)?.let(onClick)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Crop scales the icon to fill the 14dp box, trimming any overflow instead of letting
            // it distort.
            Image(
                painterResource(ChatDrawables.topicIcon),
                "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(14.dp),
                contentScale = ContentScale.Crop
            )
            // A negative position gives a negative remainder, so getOrNull returns null and the
            // label falls back to empty text.
            Text(
                text = questions.getOrNull(index % questions.size)?.question ?: "",
                modifier = Modifier.padding(start = 4.dp, end = 12.dp),
                color = AppColors.textColor(),
                fontSize = 12.sp
            )
        }
    }
}
