/*
 * Writes a count into a text view as a badge. The text sits over a background span in the badge
 * color with 4 dp corner radius. The builder is then stored as an immutable SpannedString.
 */
package app.home.tab

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.core.ResourceHelper
import app.home.ColorTokens
import app.span.BadgeSpan

internal class SpannedCountTextUpdater(
    private val density: Density,
    private val condition: () -> Boolean,
    private val count: Int?,
) : (AppCompatTextView) -> Unit {
    override fun invoke(it: AppCompatTextView) {
        it.text = SpannableStringBuilder().apply {
            val bgColor = ResourceHelper.getColor(ColorTokens.countBadgeColor)
            val cornerRadius = with(density) { 4.dp.toPx() }
            val span = BadgeSpan(bgColor, cornerRadius)
            // The builder is still empty here, so the span starts at 0 and covers exactly the
            // appended text.
            val prefixLength = length
            // A true condition shows "?", otherwise the count, or "--" when the count is null.
            append(if (condition()) "?" else (count?.toString() ?: "--"))
            setSpan(span, prefixLength, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let(::SpannedString)
    }
}
