/*
 * Pixel conversion helpers for dimension resources and dp values.
 */
@file:JvmName("ViewExtKt")

package app.annotation

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes

fun View.getDimensionPx(@DimenRes res: Int) = this.context.resources.getDimensionPixelSize(res)
fun Int.dpToPx(context: Context): Int {
    val scale: Float = context.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
    // 5.
    return (this * scale + 0.5f).toInt()
}
