/*
 * Drives an optional ActionBar; with a null bar each setter does nothing, and the height is always
 * 60.
 */
package app.titlebar

import app.ui.ConfigProvider
import com.soltevel.widget.misc.ActionBar

class TitleBarImpl(
    private val titleBar: ActionBar?,
    private val backAction: () -> Unit
) : TitleBar {

    override fun getTitleBarHeight(): Int = 60

    override fun setTitle(title: String) {
        titleBar?.setTitle(title)
    }

    override fun applyStyle(styleConfig: ConfigProvider) {
        if (titleBar == null) {
            return
        }

        styleConfig.getConfig()
    }

    override fun setAlpha(alpha: Double) {
        val bg = titleBar?.background
        // Maps alpha from 0..1 to the background's 0..255 scale, e.g. 0.5 gives 127; the title
        // view gets the same value as a float.
        bg?.alpha = (alpha * 255).toInt()
        titleBar?.configureTitleView {
            this.alpha = alpha.toFloat()
        }
    }

}
