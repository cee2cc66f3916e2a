/*
 * Sets a text view's text to the given string, wrapped in a single badge span that uses the
 * highlight color.
 */
package chat.widget

import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.core.text.inSpans
import app.chat2.ChatColors
import app.core.ResourceHelper
import app.span.BadgeSpan

class TopicTextBinder(
    private val density: Density,
    private val text: String
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) = view.bindSpannedText()

    fun AppCompatTextView.bindSpannedText() {
        val spannable = SpannableStringBuilder()
        spannable.inSpans(
            BadgeSpan(ResourceHelper.getColor(ChatColors.highlightColor), with(density) { 4.dp.toPx() })
        ) {
            // The qualifier is needed because inside this extension a bare text would mean the
            // view's own text.
            append(this@TopicTextBinder.text)
        }
        setText(SpannedString(spannable))
    }
}
