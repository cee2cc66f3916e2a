/*
 * Default press overlay: roughly 10%-opaque black, 40dp square with 40dp corner radius.
 */
package pressfeedback

import app.monitor.dpToPxInt
import app.monitor.dpToPx
import drawable.ShapeBuilder

internal object DefaultPressStyle {
    fun applyPressStyle(style: ShapeBuilder) {
        // 约10%不透明度的黑色
        style.solidColor(0x1A_000000)
        // 圆角
        style.cornerRadius(40f.dpToPx())
        style.size(40.dpToPxInt(), 40.dpToPxInt())
    }
}
