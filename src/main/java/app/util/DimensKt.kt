/*
 * Converts dp to pixels with system metrics and truncates, so 10dp at density 2.75 gives 27.
 */
package app.util

import android.content.res.Resources
import android.util.TypedValue

internal fun Int.dpToPx(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
).toInt()
