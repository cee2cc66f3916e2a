package app.chat

import app.binding.core.InjectParams
import app.binding.core.Injectable
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.webview.WebViewStartParams

/** Fills the fields of [MessagePresenter] from the caller-context keys, and lets them go again. */
object SplashInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as MessagePresenter
        val data = params.getData()
        (data["component:webview:StartParams"] as? WebViewStartParams)?.let { t.startParams = it }
        (data["framework:mvp:Fragment"] as? BaseFragment)?.let { t.fragment = it }
        (data["framework:mvp:Activity"] as? BaseActivity)?.let { t.activity = it }
    }

    @JvmStatic
    fun clear(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
