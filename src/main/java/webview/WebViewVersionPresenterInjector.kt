package webview

import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.webview.WebViewVersionPresenter
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewFragment
import presenter.Presenter

/** Fills the fields of [WebViewVersionPresenter] from the caller-context keys, and lets them go again. */
object WebViewVersionPresenterInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as WebViewVersionPresenter
        val data = params.getData()
        (data["activity"] as? BaseActivity)?.let { t.activity = it }
        (data["fragment"] as? WebViewFragment)?.let { t.fragment = it }
        (data["handlers"] as? List<Presenter>)?.let { t.handlers = it }
    }

    @JvmStatic
    fun release(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
