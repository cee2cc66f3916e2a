package app.bridge

import androidx.compose.runtime.staticCompositionLocalOf
import app.monitor.ProxyHandlers
import com.zalberia.xuance.services.home.HomeRouter
import com.zalberia.xuance.services.home.HomeTabController
import com.soltevel.component.fragment.BaseFragment
import java.lang.reflect.Proxy

/**
 * Provides router
 */
val LocalHomeRouter = staticCompositionLocalOf<HomeRouter> {
    Proxy.newProxyInstance(
        HomeRouter::class.java.classLoader,
        arrayOf<Class<*>>(HomeRouter::class.java),
        ProxyHandlers.handler
    ) as HomeRouter
}

val LocalHomeTabController = staticCompositionLocalOf<HomeTabController> {
    Proxy.newProxyInstance(
        HomeTabController::class.java.classLoader,
        arrayOf<Class<*>>(HomeTabController::class.java),
        ProxyHandlers.handler
    ) as HomeTabController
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
fun BaseFragment.findHomeRouter(): HomeRouter? {
    var parent = this.parentFragment
    while (parent != null) {
        if (parent is HomeRouter) {
            return parent
        }
        parent = parent.parentFragment
    }
    return null
}

/**
 * 查找HomeTabController
 */
fun BaseFragment.findHomeTabController(): HomeTabController? {
    var parent = this.parentFragment
    while (parent != null) {
        if (parent is HomeTabController) {
            return parent
        }
        parent = parent.parentFragment
    }
    return null
}
