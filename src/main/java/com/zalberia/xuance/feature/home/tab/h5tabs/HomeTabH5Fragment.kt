/*
 * Base for home tabs that load web pages, with enableLazy forced off.
 */
package com.zalberia.xuance.feature.home.tab.h5tabs

import com.zalberia.xuance.app.web.AppWebViewFragment

/**
 * H5页面Tab加载的H5页面
 */
open class HomeTabH5Fragment : AppWebViewFragment() {

    override val enableLazy: Boolean = false
}
