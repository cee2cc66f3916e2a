// Stand-in for UltimateBarX (com.gitee.zackratos:UltimateBarX, not served here): the status-bar settings the app sets.
package com.zackratos.ultimatebarx.ultimatebarx.bean

import android.graphics.Color

class BarConfig {
    /** Content lays out below the bar (true) or under it. */
    var fitWindow: Boolean = true
    /** Dark icons on a light bar. */
    var light: Boolean = false
    val background = BarBackground()

    /** Transparent bar background (as background.transparent()). */
    fun transparent() = background.transparent()

    class BarBackground {
        var color: Int = Color.TRANSPARENT
            private set

        fun transparent() {
            color = Color.TRANSPARENT
        }
    }
}
