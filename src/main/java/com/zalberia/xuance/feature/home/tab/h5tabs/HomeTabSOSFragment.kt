/*
 * Web-view fragment with enableLazy turned off, otherwise as AppWebViewFragment.
 */
package com.zalberia.xuance.feature.home.tab.h5tabs

import com.zalberia.xuance.app.web.AppWebViewFragment

open class HomeTabSOSFragment : AppWebViewFragment() {
    override val enableLazy: Boolean = false
}
