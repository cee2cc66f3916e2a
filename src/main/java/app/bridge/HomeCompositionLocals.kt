/*
 * Supplies Compose locals for the home tab switcher, the tab visibility controller and the hosting
 * fragment, plus extensions that find the first two in a fragment tree. Each default is built with
 * Proxy.newProxyInstance and sends its calls to ProxyHandlers.handler. The lookups climb parent
 * fragments up to the root.
 */
package app.bridge

import androidx.compose.runtime.staticCompositionLocalOf
import app.monitor.ProxyHandlers
import app.home.tabs2.TabSwitcher
import app.home.tabs2.TabVisibilityController
import com.soltevel.component.fragment.BaseFragment
import java.lang.reflect.Proxy

/**
 * Provides router
 */
val LocalHomeRouter = staticCompositionLocalOf<TabSwitcher> {
    // staticCompositionLocalOf runs this factory only when a composable reads the local with no
    // provider above it.
    Proxy.newProxyInstance(
        TabSwitcher::class.java.classLoader,
        arrayOf<Class<*>>(TabSwitcher::class.java),
        ProxyHandlers.handler
    ) as TabSwitcher
}

val LocalHomeTabController = staticCompositionLocalOf<TabVisibilityController> {
    Proxy.newProxyInstance(
        TabVisibilityController::class.java.classLoader,
        arrayOf<Class<*>>(TabVisibilityController::class.java),
        ProxyHandlers.handler
    ) as TabVisibilityController
}

/**
 * Provides BaseFragment instance
 */
val LocalBaseFragment = staticCompositionLocalOf<BaseFragment> {
    Proxy.newProxyInstance(
        BaseFragment::class.java.classLoader,
        arrayOf<Class<*>>(BaseFragment::class.java),
        ProxyHandlers.handler
    ) as BaseFragment
}

/**
 * 查找HomeRouter
 */
fun BaseFragment.findHomeRouter(): TabSwitcher? {
    // Starts at the parent, so the receiver is never returned; e.g. content -> pager ->
    // home(TabSwitcher) yields home, and reaching the root yields null.
    var parent = this.parentFragment
    while (parent != null) {
        if (parent is TabSwitcher) {
            return parent
        }
        parent = parent.parentFragment
    }
    return null
}

/**
 * 查找HomeTabController
 */
fun BaseFragment.findHomeTabController(): TabVisibilityController? {
    var parent = this.parentFragment
    while (parent != null) {
        if (parent is TabVisibilityController) {
            return parent
        }
        parent = parent.parentFragment
    }
    return null
}
