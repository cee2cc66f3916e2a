package app.titlebar

import app.ui.ConfigProvider

/**
 * TitleBarImpl expects setAlpha input from 0.0 to 1.0.
 */
interface TitleBar {

    /**
     * 获取title高度
     */
    fun getTitleBarHeight(): Int

    /**
     * 设置title文案
     * @param title title文案
     */
    fun setTitle(title: String)

    /**
     * 设置title样式
     * @param styleConfig 样式配置
     */
    fun applyStyle(styleConfig: ConfigProvider)

    /**
     * 设置title透明度
     */
    fun setAlpha(alpha: Double)

}
