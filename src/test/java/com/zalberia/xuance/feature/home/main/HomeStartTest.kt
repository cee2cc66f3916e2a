package com.zalberia.xuance.feature.home.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import account.AccountComponent
import app.home.HomeConfig
import app.home.IdResources
import app.home.tabs2.HomeNavigator
import app.home.tabs2.HomeTab
import app.router.Route
import callbacks.ServiceLocator
import com.soltevel.component.webview.WebViewActivity
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.app.web.BridgePage
import com.zalberia.xuance.feature.home.welvomex.TeenModelActivity
import app.network.StubBackendTest
import app.welvomex.WelvoMexSettings
import com.soltevel.component.router.SchemaActivity
import com.soltevel.component.webview.WebViewFragment
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeFragment
import com.zalberia.xuance.services.home.HomeStartParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

/** Home as the program reaches it (consent given, a stored account, the stub backend up); the splash's own step to home is in SplashConsentTest. */
class HomeStartTest : StubBackendTest() {
    /**
     * A getter rather than a stored value, so each access reads Robolectric's application for the
     * current test run.
     */
    private val application get() = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * Each test begins with a logged-in user and the base class's consented-home state, which
     * start() then builds on.
     */
    @Before
    fun consentAndAccount() {
        AccountComponent.currentUser = login("13800000601")
        consentedHome()
    }

    /**
     * WelvoMexSettings.inWelvoMex is static and shared across tests. teenModeShowsTheTeenHome sets
     * it, and without this reset a later test in the same JVM would open the teen home, so the
     * cast in host() would fail.
     */
    @After
    fun leaveTeenMode() {
        WelvoMexSettings.inWelvoMex = false
    }

    /**
     * Advances the main looper's fake clock by two seconds and runs everything that comes due, so
     * posted and delayed work has run before the test asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Home as the splash opens it for a logged-in user. */
    private fun start(): HomeActivity {
        // setDuplicateClickListener keeps one last-click time for the JVM: an earlier test's tap, on that test's own
        // fake clock, would swallow this test's tab tap.
        app.monitor.lastClickTime = 0L
        // HomeTab.Main with false, as the splash opens home. setup() takes the activity through to
        // resumed, and idle() then lets its posted work finish.
        val intent = HomeActivity.buildIntentFromContext(application, HomeStartParams(HomeTab.Main, false))
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * The cast is unchecked: in teen mode currentFragment is a WelvoMexHomeFragment, and this
     * throws ClassCastException.
     */
    private fun host(home: HomeActivity) = home.currentFragment as HomeHostFragment

    /** The H5 page of the tab at [index], its page loaded, and the page's side of the bridge played here. */
    private fun page(host: HomeHostFragment, index: Int): WebViewFragment {
        // The index is the tab's slot in the host. These tests use 1 for SOS, 2 for Consult and 3
        // for the MineH5 tab.
        val page = host.getFragment(index) as WebViewFragment
        // Robolectric never loads a real page, so the page-finished callback is played by hand to
        // put the fragment in its loaded state.
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "https://h5.test/")
        return page
    }

    private fun WebViewFragment.sends(handler: String, data: String, pageUrl: String? = null) {
        val client: WebViewClient = shadowOf(webView).webViewClient
        // JSONObject.quote turns the data into a JSON string, so the data travels as escaped text
        // inside the message: {"visible":false} becomes "{\"visible\":false}".
        val json = """[{"handlerName":"$handler","data":${org.json.JSONObject.quote(data)},"callbackId":"cb_$handler"}]"""
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/")
        // Robolectric's WebView gives its last loadUrl (the bridge's javascript:) as its URL; a device gives the page's.
        pageUrl?.let { shadowOf(webView).pushEntryToHistory(it) }
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(json, "UTF-8"))
        // Lets the handler's posted work, and any answer to the page, run before the caller
        // asserts.
        idle()
    }

    @Test
    fun theMainLinkOpensHome() {
        // An outside deep link with scheme xuance and host main. The router's SchemaActivity
        // handles it and is expected to start HomeActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("xuance://main"))
        Robolectric.buildActivity(SchemaActivity::class.java, link).setup()
        idle()
        // nextStartedActivity removes one intent from Robolectric's queue of started activities,
        // so each call sees the next one.
        assertEquals(HomeActivity::class.java.name, shadowOf(application).nextStartedActivity.component!!.className)
    }

    @Test
    fun teenModeShowsTheTeenHome() {
        // Set before start() so the activity already sees teen mode when it picks its first
        // fragment. leaveTeenMode clears it afterwards.
        WelvoMexSettings.inWelvoMex = true
        assertTrue(start().currentFragment is WelvoMexHomeFragment)
    }

    @Test
    fun aTabTapSwitchesThePageAndTellsTheH5Page() {
        val home = start()
        val host = host(home)
        val sos = page(host, 1)

        // The test then expects the host to be at index 1, the SOS slot.
        home.findViewById<View>(IdResources.tab_sos).performClick()
        // The page is told, then (its presenter seeing it shown) sent onVisible: each task's load is read.
        val looper = shadowOf(Looper.getMainLooper())
        // Running the whole looper at once would leave only the final load to read. Instead the
        // looper runs one task at a time and the WebView's last loaded URL is captured after each
        // one. The loop stops when the looper is idle or after 50 tasks.
        val told = generateSequence { if (looper.isIdle) null else looper.runOneTask().let { shadowOf(sos.webView).lastLoadedUrl } }.take(50).toList()

        assertEquals(1, host.currentFragmentIndex)
        // The captured list is the failure message, so a failing check shows every URL the page
        // was given.
        assertTrue(told.toString(), told.any { it.contains("onHomeTabChange") && it.contains("SOS") })
    }

    @Test
    fun anH5TabHidesAndShowsTheTabBar() {
        val home = start()
        val host = host(home)
        // Moves the host to SOS before that page is loaded and messaged.
        host.setTab("test", HomeTab.SOS, null)
        idle()
        val sos = page(host, 1)
        val bar = home.findViewById<View>(IdResources.tab_container)

        // The visibility is read straight after sends(), whose idle() has already run the
        // handler's posted work.
        sos.sends("setShowTabbar", """{"visible":false}""")
        assertEquals(View.GONE, bar.visibility)
        sos.sends("setShowTabbar", """{"visible":true}""")
        assertEquals(View.VISIBLE, bar.visibility)
    }

    /** Home's 我的 H5 tab opened, with the user's notifications turned off. */
    private fun mineWithNotificationsOff(): Pair<HomeActivity, WebViewFragment> {
        val home = start()
        val host = host(home)
        host.setTab("test", HomeTab.MineH5, null)
        idle()
        // Notifications are turned off after the tab opens, so the requests in the tests meet
        // disabled notifications.
        shadowOf(application.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        // Index 3 is the host's slot for HomeTab.MineH5.
        return home to page(host, 3)
    }

    @Test
    fun anH5PageAsksForTheNotificationPermission() {
        val (home, mine) = mineWithNotificationsOff()

        mine.sends("requestNotificationAuthorization", "{}")
        // This is a plain cast, so the test fails here if no popup with this tag was added.
        val popup = home.supportFragmentManager.findFragmentByTag("HomeNotificationReqPop") as DialogFragment
        // Cancel is the user's refusal, and the page's callback is then answered.
        popup.requireDialog().findViewById<View>(IdResources.pop_notification_cancel).performClick()
        idle()

        val answer = shadowOf(mine.webView).lastLoadedUrl
        // The answer is the bridge's javascript: load, which carries the callback id, an errorCode
        // field and a 1.
        assertTrue(answer, answer.contains("cb_requestNotificationAuthorization") && answer.contains("errorCode") && answer.contains("1"))
        // Showing the popup records its time in HomeConfig, the value the throttled request reads.
        assertNotEquals(0L, HomeConfig.lastShowReqNotificationPop)
    }

    @Test
    fun theThrottledRequestShowsThePopupAtMostOnceIn24Hours() {
        val (home, mine) = mineWithNotificationsOff()
        // Cleared so that the first throttled request counts as never shown before.
        HomeConfig.lastShowReqNotificationPop = 0L
        fun popup() = home.supportFragmentManager.findFragmentByTag("HomeNotificationReqPop") as DialogFragment?

        mine.sends("requestNotificationPermissionWithThrottle", "{}")
        // The !! makes the test fail if the first request showed no popup.
        popup()!!.requireDialog().findViewById<View>(IdResources.pop_notification_cancel).performClick()
        idle()
        assertNull(popup())

        // Within 24 h of the last popup: nothing shows.
        mine.sends("requestNotificationPermissionWithThrottle", "{}")
        assertNull(popup())

        // 25 hours back is past the 24-hour window, so the throttle lets the popup show again.
        HomeConfig.lastShowReqNotificationPop = System.currentTimeMillis() - Duration.ofHours(25).toMillis()
        mine.sends("requestNotificationPermissionWithThrottle", "{}")
        assertNotNull(popup())
    }

    @Test
    fun theHomeServiceSwitchesTabsForAChildPageAndReleaseShowsTheTabBar() {
        val home = start()
        val host = host(home)
        // This fragment only serves as the owner that the service's switcher and controller are
        // created for. page() is never called on it.
        val sos = host.getFragment(1) as WebViewFragment
        val bar = home.findViewById<View>(IdResources.tab_container)
        val service = ServiceLocator.get(HomeNavigator::class.java)

        // The !! makes the test fail if the service gives no switcher for this fragment.
        service.createTabSwitcher(sos)!!.setTab("test", HomeTab.Consult, null)
        idle()
        // Index 2 is HomeTab.Consult's slot in the host.
        assertEquals(2, host.currentFragmentIndex)

        service.createVisibilityController(sos)!!.setTabVisible(false, "test")
        idle()
        assertEquals(View.GONE, bar.visibility)
        // As the 1:1 chat does when it closes.
        service.release()
        idle()
        assertEquals(View.VISIBLE, bar.visibility)
    }

    /** An H5 page opened from home (the emotion calendar) asks for home again: it comes back on top, without animation. */
    @Test
    fun theCalendarPageOpensHomeOnTopAndOtherPagesClearTheTask() {
        val home = start()
        // Robolectric records the started intent but does not start it, so the next lines pick the
        // intent up and build the WebViewActivity by hand.
        Route.EmotionCalendar.open(home)
        val intent = shadowOf(home).nextStartedActivity
        val calendar = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        idle()
        // The URL is taken from the intent's start params, so the loaded callback and the bridge
        // message both carry the calendar's own address.
        val url = WebViewStartParams.fromBundle(intent.extras).url
        val page = calendar.currentFragment as WebViewFragment
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, url)

        // The calendar's URL is given as the page's address. The tab's page below sends the same
        // message from another address and gets CLEAR_TASK instead of CLEAR_TOP.
        page.sends("openHome", "{}", pageUrl = url)
        val back = shadowOf(calendar).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // 0 means no enter animation was set for the transition.
        assertEquals(0, shadowOf(calendar).pendingTransitionEnterAnimationResourceId)

        val host = host(home)
        val mine = page(host, 3)
        mine.sends("openHome", "{}", pageUrl = "https://h5.test/#/my/index")
        val fromTab = shadowOf(home).nextStartedActivity
        assertTrue(fromTab.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun anH5PageRefreshesDynamicsAndOpensTheTeenModeSettings() {
        val home = start()
        val host = host(home)
        val mine = page(host, 3)
        val page = BridgePage(mine.webView)

        // call() returns the handler's JSON answer: a JSON object as data gives success true, and
        // unparsable data gives false.
        assertTrue(page.call("refreshDynamic", "{}")!!.get("success").asBoolean)
        assertFalse(page.call("refreshDynamic", "not json")!!.get("success").asBoolean)

        // waitMs = 0 because only the started activity is checked, not the handler's answer.
        page.call("openWelvoMexPage", "{}", waitMs = 0)
        assertEquals(TeenModelActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
