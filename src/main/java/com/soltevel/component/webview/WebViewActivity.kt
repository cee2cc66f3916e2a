package com.soltevel.component.webview

import android.os.Bundle
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.soltevel.component.activity.BaseActivity
import app.webview.WebViewConfigHolder

class WebViewActivity : BaseActivity() {
    /**
     * Makes the system bars transparent with isLight set, so the page draws behind them.
     */
    object BarConfigInitializer: (BarConfig) -> Unit {
        override fun invoke(barConfig: BarConfig) {
            barConfig.run {
                transparent()
                isLight = true
            }
        }
    }
    override fun getBarConfig(): ((BarConfig) -> Unit) {
        return BarConfigInitializer
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        val parsedWebViewParams = WebViewStartParams.fromBundle(intent.extras)
        // A null or non-positive themeId keeps the declared theme. setTheme must run before
        // super.onCreate to affect the window.
        parsedWebViewParams.themeId?.let {
            if (it > 0) {
                setTheme(it)
            }
        }
        super.onCreate(savedInstanceState)
        // Without a URL there is nothing to load, so the activity closes before any fragment is
        // added.
        if (!parsedWebViewParams.hasUrl()) {
            finish()
            return
        }
        // Bridge URLs use the configured fragment and fall back to WebViewFragment when it returns
        // null. Other URLs get no bridge.
        val obtainFragment = if (WebViewConfigHolder.config.isBridgeUrl(parsedWebViewParams.url)) {
            WebViewConfigHolder.config
                .createBridgeFragment(intent.extras) ?: WebViewFragment.newInstance(
                intent.extras
            )
        } else {
            WebViewNoBridgeFragment.newInstance(intent.extras)
        }
        showFragment(obtainFragment)
    }
}
