package pressfeedback

import app.monitor.dp
import shape.ShapeBuilder2

internal object DefaultPressStyle {
    fun applyPressStyle(style: ShapeBuilder2) {
        // 约10%不透明度的黑色
        style.solidColor(0x1A_000000)
        // 圆角
        style.cornerRadius(dp(40f))
        // Fixed 40×40 dp size with a 40 dp corner radius.
        style.size(dp(40), dp(40))
    }
}
