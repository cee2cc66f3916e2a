package pressfeedback

import android.annotation.SuppressLint
import android.view.View
import drawable.ShapeBuilder

/**
 * 按下时缩小，释放时恢复，并显示前台遮罩。
 *
 * 默认：
 * - 默认开启缩放效果
 * - 默认开启前台遮罩，遮罩带圆角
 * - 默认没有跟随缩放的其他组件
 *
 * 可通过组合参数定制按压效果：
 * 1. 开启/关闭缩放，使用 [enableScale]
 * 2. 其他组件跟随缩放，使用 [extrasScaleViews]
 * 3. 关闭默认遮罩的圆角，使用 [disableCorner]
 * 4. 自定义遮罩背景样式，使用 [foreground]
 */
@SuppressLint("ClickableViewAccessibility")
fun View.pressStyle(
    enableScale: Boolean = true,
    disableCorner: Boolean = false,
    extrasScaleViews: List<View> = listOf(),
    foreground: ((style: ShapeBuilder) -> Unit)? = null,
) {
    // The handler is not stored; the listeners it registers keep it alive. Calling this again on
    // the same view replaces the touch listener but adds another attach listener.
    PressScaleHandler(
        view = this,
        scaleEnabled = enableScale,
        extrasViews = extrasScaleViews,
        foregroundStyle = foreground,
        cornerDisabled = disableCorner,
    )
}

/**
 * 以默认遮罩样式应用按压效果
 *
 * @param extrasScaleViews 随主要视图一起缩放的其他组件列表
 */
fun View.applyPressScaleExtras(
    extrasScaleViews: List<View> = listOf(),
) {
    // A non-null foreground replaces the built-in overlay, so disableCorner has no effect here;
    // corners come from DefaultPressStyle.
    pressStyle(
        enableScale = true,
        disableCorner = false,
        extrasScaleViews = extrasScaleViews,
        foreground = DefaultPressStyle::applyPressStyle
    )
}

/**
 * 按压缩放（及遮罩）效果，多数视图使用的入口
 *
 * @param enableScale 是否缩放
 * @param disableCorner 关闭默认遮罩的圆角
 * @param extraScaleViews 随主要视图一起缩放的其他组件列表
 * @param block 自定义遮罩样式（如 radius、pressedColor）；为空时使用默认遮罩
 */
fun View.applyPressScale(
    enableScale: Boolean = true,
    disableCorner: Boolean = false,
    extraScaleViews: List<View> = listOf(),
    block: (ShapeBuilder.() -> Unit)? = null,
) {
    pressStyle(
        enableScale = enableScale,
        disableCorner = disableCorner,
        extrasScaleViews = extraScaleViews,
        foreground = block,
    )
}
