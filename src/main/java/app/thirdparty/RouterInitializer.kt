package app.thirdparty

import android.app.Activity
import android.content.Intent
import app.config2.AppEnvironment
import app.router.RouteConfig
import app.router.RouteConfigHolder
import com.soltevel.component.webview.WebViewStartParams

/**
 * <h1>路由初始化器</h1>
 *
 * <p>向 [RouteConfigHolder] 注册 H5 WebView 导航实现，使路由模块可通过 [RouteConfig]
 * 接口打开 H5 页面。</p>
 *
 * <h2>架构</h2>
 * <pre>
 * RouteConfig (接口)
 *   ↑ 实现
 * WebViewNavigatorImpl (H5 WebView 实现)
 *   ├── getBasePath()         → AppEnvironment.current().h5Host
 *   ├── getBaseUrl()          → AppEnvironment.current().h5BizHost
 *   ├── createIntent()        → WebViewStartParams.parseUrl().params()
 *   └── launch()              → context.startActivity(intent)
 *
 * RouteConfigHolder
 *   └── setConfig(WebViewNavigatorImpl())
 * </pre>
 *
 * @see RouteConfig
 * @see RouteConfigHolder
 * @see WebViewStartParams
 */
internal object RouterInitializer {

    /** 注册 H5 页面导航器 */
    fun registerNavigator() {
        // Each call builds a new navigator and hands it to the holder.
        RouteConfigHolder.initialize(WebViewNavigatorImpl())
    }

    /**
     * <h1>H5 页面导航器</h1>
     * <p>解析 URL 并创建或直接启动 H5 WebView 页面。</p>
     */
    private class WebViewNavigatorImpl : RouteConfig {

        /** 解析 H5 URL 并创建 Intent */
        override fun createIntent(context: Activity, url: String): Intent {
            // Only builds the Intent. Starting it, and when, is left to the caller.
            val params = WebViewStartParams.parseUrl(url).build()
            return WebViewStartParams.run { params.toIntent(context) }
        }

        /** 直接启动 H5 页面 */
        override fun launch(context: Activity, url: String) {
            // Parses the URL the same way as createIntent, then starts the page from the given
            // Activity.
            val params = WebViewStartParams.parseUrl(url).build()
            val intent = WebViewStartParams.run { params.toIntent(context) }
            context.startActivity(intent)
        }

        /** 返回当前环境的 H5 业务地址 */
        override val baseUrl: String get() {
            // Read from AppEnvironment.current() on every call, so a change of environment takes
            // effect without registering again.
            return AppEnvironment.current().h5BizHost
        }

        /** 返回当前环境的 H5 Host */
        override val basePath: String get() {
            // The same per-call lookup applies here, using h5Host instead of h5BizHost.
            return AppEnvironment.current().h5Host
        }
    }
}
