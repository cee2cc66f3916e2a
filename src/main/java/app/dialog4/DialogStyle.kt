/*
 * Optional display settings for animation, background, back press and outside-click closing, each
 * defaulting to null.
 */
package app.dialog4

import androidx.annotation.StyleRes

class DialogStyle(
    @StyleRes val animationStyleRes: Int? = null,
    val enableDefaultBg: Boolean? = null, // 是否启用背景默认背景
    val enableBackPress: Boolean? = null,
    val enableClickBgClose: Boolean? = null,// 点击到弹窗外部关闭
)
