/*
 * Checks the device's WebView major version when the presenter attaches. A version inside a fixed
 * range is reported once the fragment becomes visible, and the presenter then stops. Otherwise the
 * presenter attaches its child `handlers` and forwards its view and detach lifecycle calls to
 * them. `activity`, `fragment` and `handlers` must be set before `onAttach` runs.
 */
package app.webview

import android.view.View
import android.webkit.WebView
import app.monitor.TextUtils2
import app.monitor.launchOnMain
import app.monitor.orFalse
import app.monitor.orZeroInt
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewFragment
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import presenter.Presenter
import presenter.PresenterState

class WebViewVersionPresenter : Presenter() {

    lateinit var activity: BaseActivity
    lateinit var fragment: WebViewFragment
    lateinit var handlers: List<Presenter>

    companion object {
        // Inclusive range, so major versions 0 through 86 take the reporting path.
        private val versionRange: IntRange = 0..86
    }

    override fun onAttach() {
        super.onAttach()

        // major version: the part of versionName before the first dot
        val code = WebView.getCurrentWebViewPackage()
            ?.versionName
            ?.split(".")
            ?.firstOrNull()
            ?.let(TextUtils2::parseInt)
        WebViewConfigHolder.config.onLog("WebView version code:$code")
        // A null `code`, from a missing WebView package or version, gives null here, and
        // `orFalse()` then sends it to the handler path. For example, version "85.0.4183" gives
        // 85, which is in range.
        val isInWhiteList = code?.let { it in versionRange }
        if (isInWhiteList.orFalse()) {
            // The job is bound to this presenter, so the wait for visibility stops if the
            // presenter is unbound first.
            bindJob(launchOnMain {
                // wait until the fragment becomes visible
                fragment.visibleFlow()
                    .filter { it }
                    .first()
                WebViewConfigHolder.config.reportVersion(activity, code.orZeroInt())
            })
            // The early return means the child handlers are never attached on this path.
            return
        }

        // Children attach with this presenter's `provider`, so they share its context.
        handlers.forEach { p ->
            p.attach(provider)
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        handlers.forEach { p ->
            p.attachView(view)
        }
    }

    override fun onDetach() {
        super.onDetach()

        handlers.forEach { p ->
            p.detachView()
        }
    }

    /**
     * Only children in `ReadyState` are unbound. Others are skipped.
     */
    override fun onViewDetached() {
        super.onViewDetached()

        handlers.forEach { p ->
            if (p.state == PresenterState.ReadyState) {
                p.unbind()
            }
        }
    }
}
