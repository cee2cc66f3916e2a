/*
 * Creates the text view type that SpannedCountTextUpdater writes to, set to 32 sp text in the
 * count text color token.
 */
package app.home.tab

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.core.ResourceHelper
import app.home.ColorTokens

internal object CreateTitleTextView : (Context) -> AppCompatTextView {
    override fun invoke(it: Context) =
        AppCompatTextView(it).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            setTextColor(ResourceHelper.getColor(ColorTokens.countTextColor))
        }
}
