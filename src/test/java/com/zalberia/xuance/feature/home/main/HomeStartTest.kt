package com.zalberia.xuance.feature.home.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import account.AccountComponent
import app.config2.AppPreferences
import app.home.HomeConfig
import app.home.IdResources
import app.home.tabs2.HomeTab
import app.network.StubBackendTest
import app.welvomex.WelvoMexSettings
import com.soltevel.component.router.SchemaActivity
import com.soltevel.component.webview.WebViewFragment
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeFragment
import com.zalberia.xuance.services.home.HomeStartParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

/** Home as the program reaches it (consent given, a stored account, the stub backend up); the splash's own step to home is in SplashConsentTest. */
class HomeStartTest : StubBackendTest() {
    private val application get() = org.robolectric.RuntimeEnvironment.getApplication()

    @Before
    fun consentAndAccount() {
        AccountComponent.currentUser = login("13800000601")
        AppPreferences.privacyPolicyVersion = application.getString(R.string.privacy_policy_version).toInt()
        WelvoMexSettings.inWelvoMex = false
        WelvoMexSettings.welvoMexDialogShown = true
    }

    @After
    fun leaveTeenMode() {
        WelvoMexSettings.inWelvoMex = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Home as the splash opens it for a logged-in user. */
    private fun start(): HomeActivity {
        // setDuplicateClickListener keeps one last-click time for the JVM: an earlier test's tap, on that test's own
        // fake clock, would swallow this test's tab tap.
        app.monitor.lastClickTime = 0L
        val intent = HomeActivity.buildIntentFromContext(application, HomeStartParams(HomeTab.Main, false))
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun host(home: HomeActivity) = home.currentFragment as HomeHostFragment

    /** The H5 page of the tab at [index], its page loaded, and the page's side of the bridge played here. */
    private fun page(host: HomeHostFragment, index: Int): WebViewFragment {
        val page = host.getFragment(index) as WebViewFragment
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "https://h5.test/")
        return page
    }

    private fun WebViewFragment.sends(handler: String, data: String) {
        val client: WebViewClient = shadowOf(webView).webViewClient
        val json = """[{"handlerName":"$handler","data":${org.json.JSONObject.quote(data)},"callbackId":"cb_$handler"}]"""
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/")
        @Suppress("DEPRECATION")
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(json, "UTF-8"))
        idle()
    }

    @Test
    fun theMainLinkOpensHome() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("xuance://main"))
        Robolectric.buildActivity(SchemaActivity::class.java, link).setup()
        idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(application).nextStartedActivity.component!!.className)
    }

    @Test
    fun teenModeShowsTheTeenHome() {
        WelvoMexSettings.inWelvoMex = true
        assertTrue(start().currentFragment is WelvoMexHomeFragment)
    }

    @Test
    fun aTabTapSwitchesThePageAndTellsTheH5Page() {
        val home = start()
        val host = host(home)
        val sos = page(host, 1)

        home.findViewById<View>(IdResources.tab_sos).performClick()
        // The page is told, then (its presenter seeing it shown) sent onVisible: each task's load is read.
        val looper = shadowOf(Looper.getMainLooper())
        val told = generateSequence { if (looper.isIdle) null else looper.runOneTask().let { shadowOf(sos.webView).lastLoadedUrl } }.take(50).toList()

        assertEquals(1, host.currentFragmentIndex)
        assertTrue(told.toString(), told.any { it.contains("onHomeTabChange") && it.contains("SOS") })
    }

    @Test
    fun anH5TabHidesAndShowsTheTabBar() {
        val home = start()
        val host = host(home)
        host.setTab("test", HomeTab.SOS, null)
        idle()
        val sos = page(host, 1)
        val bar = home.findViewById<View>(IdResources.tab_container)

        sos.sends("setShowTabbar", """{"visible":false}""")
        assertEquals(View.GONE, bar.visibility)
        sos.sends("setShowTabbar", """{"visible":true}""")
        assertEquals(View.VISIBLE, bar.visibility)
    }

    @Test
    fun anH5PageAsksForTheNotificationPermission() {
        val home = start()
        val host = host(home)
        host.setTab("test", HomeTab.MineH5, null)
        idle()
        val mine = page(host, 3)
        // The user has turned notifications off.
        shadowOf(application.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)

        mine.sends("requestNotificationAuthorization", "{}")
        val popup = home.supportFragmentManager.findFragmentByTag("HomeNotificationReqPop") as DialogFragment
        popup.requireDialog().findViewById<View>(IdResources.pop_notification_cancel).performClick()
        idle()

        val answer = shadowOf(mine.webView).lastLoadedUrl
        assertTrue(answer, answer.contains("cb_requestNotificationAuthorization") && answer.contains("errorCode") && answer.contains("1"))
        assertNotEquals(0L, HomeConfig.lastShowReqNotificationPop)
    }
}
