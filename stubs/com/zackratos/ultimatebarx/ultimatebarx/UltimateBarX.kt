// Stand-in for UltimateBarX (com.gitee.zackratos:UltimateBarX, not served here): statusBarOnly{} applied with the platform window API.
package com.zackratos.ultimatebarx.ultimatebarx

import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig

fun FragmentActivity.statusBarOnly(block: BarConfig.() -> Unit) {
    val config = BarConfig().apply(block)
    window.statusBarColor = config.background.color
    // Unlike the library's statusBarOnly, this also affects the navigation bar: false lets content
    // run under it.
    WindowCompat.setDecorFitsSystemWindows(window, config.fitWindow)
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = config.light
}

fun FragmentActivity.navigationBar(block: BarConfig.() -> Unit) {
    val config = BarConfig().apply(block)
    window.navigationBarColor = config.background.color
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = config.light
}
