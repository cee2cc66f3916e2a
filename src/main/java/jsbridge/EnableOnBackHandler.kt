/*
 * Lets the page take over the back button. Each enableOnBack request registers a back-press
 * listener on the activity. The listener forwards back presses to the page as onBack events
 * through the caller's dispatcher. The page's reply decides whether the activity finishes.
 */
package jsbridge

import com.google.gson.Gson
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.exts.whenFragmentDestroyed
import app.monitor.orFalse
import app.webview.ProviderBase
import app.jsonutil.JsonUtils
import jsbridge.CallerContext
import jsbridge.JsCallback
import listeners.BackPressListener

class EnableOnBackHandler : ProviderBase() {

    lateinit var activity: BaseActivity
    lateinit var fragment: BaseFragment

    /**
     * Keeps the listener from the latest call so that it can be removed when a newer one replaces
     * it.
     */
    private var backListener: BackPressListener? = null

    override fun name(): String {
        return "enableOnBack"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        // Repeated calls therefore leave only one listener from this handler registered.
        backListener?.let {
            activity.removeBackPressListener(it)
        }
        val listener = object : BackPressListener {
            override fun onBackPress(): Boolean {
                // While the fragment is not really visible, nothing is sent to the page.
                if (!fragment.isRealVisible()) {
                    return false
                }
                // The page answers the back event and decides whether the activity closes
                val eventRegistry = callerContext.dispatcher
                eventRegistry("onBack", "") { value ->
                    JsonUtils.fromJson<CanBackParams>(Gson(), value, CanBackParams::class.java)
                        ?.let {
                            // Only a reply that parses to canBack true closes the activity; an
                            // unparseable reply leaves it open.
                            if (it.canBack.orFalse()) {
                                activity.finish()
                            }
                        }
                }
                // True is returned at once, before the page's asynchronous reply arrives.
                return true
            }
        }
        backListener = listener
        // Removing the listener when the fragment is destroyed stops it from reaching a dead
        // fragment.
        fragment.whenFragmentDestroyed {
            activity.removeBackPressListener(listener)
        }
        activity.addBackPressListener(listener)
    }
}
