/*
 * Builds a new text view on each call with 14 sp chat-colored text in the app typeface.
 */
package chat.widget

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.chat2.ChatColors
import app.core.ResourceHelper
import app.design.AppFonts

object TextViewFactory : (Context) -> AppCompatTextView {
    override fun invoke(context: Context): AppCompatTextView =
        AppCompatTextView(context).apply {
            // Scaled-pixel units make the text size follow the user's font scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ResourceHelper.getColor(ChatColors.text))
            typeface = AppFonts.typeface
        }
}
