/*
 * Creates the text view used for topic labels, with its size, color and typeface already set.
 */
package chat.widget

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.chat2.ChatColors
import app.core.ResourceHelper
import app.design.AppFonts

object TopicTextViewFactory : (Context) -> AppCompatTextView {
    override fun invoke(context: Context): AppCompatTextView = AppCompatTextView(context).apply {
        // Sp units make the 16 scale with the user's font-size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(ResourceHelper.getColor(ChatColors.topicTextColor))
        typeface = AppFonts.typeface
    }
}
