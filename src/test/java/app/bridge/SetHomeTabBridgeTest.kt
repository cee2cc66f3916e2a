/*
 * Drives SetHomeTabBridge through a real GBridgeWebView under Robolectric. The test injects the
 * page's queued bridge messages itself, then checks which tabs reach the parent TabSwitcher and
 * that a malformed request still gets an answer.
 */
package app.bridge

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.home.tabs2.HomeTab
import app.home.tabs2.TabSwitcher
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.webview.jsbridge.GBridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** An H5 tab page asks its home (the parent TabSwitcher) for another tab; the page's side is played by the test. */
@RunWith(RobolectricTestRunner::class)
class SetHomeTabBridgeTest {

    /**
     * Records every tab the bridge asks for, in order, so the test can compare it against the
     * exact list of expected switches.
     */
    class Home : Fragment(), TabSwitcher {
        val tabs = mutableListOf<HomeTab>()
        override fun setTab(type: String, tab: HomeTab, params: Bundle?) {
            tabs += tab
        }
    }

    class H5Page : BaseFragment() {
        override fun getLayoutResId() = 0
        /**
         * Returns a view built in code instead of a layout resource, so the fragment attaches
         * without inflating anything.
         */
        override fun getLayoutView(): View = FrameLayout(requireContext())
        override fun onInflated(contentView: View, savedInstanceState: Bundle?) {}
    }

    @Test
    fun theH5PageSwitchesTheHomeTabAndABadRequestIsAnsweredWithAnError() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = Home()
        activity.supportFragmentManager.beginTransaction().add(home, "home").commitNow()
        val page = H5Page()
        // Adding the page as a child makes Home its parent fragment, which is the TabSwitcher the
        // bridge should reach.
        home.childFragmentManager.beginTransaction().add(page, "page").commitNow()

        val webView = GBridgeWebView(activity)
        val client: WebViewClient = shadowOf(webView).webViewClient
        client.onPageFinished(webView, "https://h5.test/")
        webView.registerHandler("setHomeTab", SetHomeTabBridge().also {
            it.fragment = page
            it.activity = activity
        })

        fun pageSends(messagesJson: String) {
            // The first URL announces that messages are queued, and the second delivers them
            // URL-encoded, as a page's script side would. Idling the main looper then lets the
            // handler run.
            @Suppress("DEPRECATION")
            client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/")
            @Suppress("DEPRECATION")
            client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(messagesJson, "UTF-8"))
            shadowOf(Looper.getMainLooper()).idle()
        }

        pageSends("""[{"handlerName":"setHomeTab","data":"{\"tab\":\"sos\"}","callbackId":"cb_1"}]""")
        // An unknown tab name must not switch anything, so SOS stays the only recorded tab.
        pageSends("""[{"handlerName":"setHomeTab","data":"{\"tab\":\"nowhere\"}","callbackId":"cb_2"}]""")
        assertEquals(listOf(HomeTab.SOS), home.tabs)

        pageSends("""[{"handlerName":"setHomeTab","data":"not json","callbackId":"cb_3"}]""")
        // The bridge answers by loading a URL into the web view; finding the callback id in that
        // URL shows that the bad JSON still got a reply.
        val answer = shadowOf(webView).lastLoadedUrl
        assertTrue(answer, answer.contains("cb_3"))
        assertEquals(listOf(HomeTab.SOS), home.tabs)
    }
}
