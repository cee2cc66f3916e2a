/*
 * Builds a new text view on each call with 14 sp text, the chat text color and the app typeface.
 * Its settings match those of TextViewFactory.
 */
package chat.widget

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.chat2.ChatColors
import app.core.ResourceHelper
import app.design.AppFonts

object SecondaryTextViewFactory : (Context) -> AppCompatTextView {
    override fun invoke(context: Context): AppCompatTextView =
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ResourceHelper.getColor(ChatColors.text))
            typeface = AppFonts.typeface
        }
}
