package com.zalberia.xuance.app.web

import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import app.network.StubBackendTest
import app.router.Route
import app.thirdparty.ApiServiceTask
import com.soltevel.component.startHost
import com.soltevel.component.webview.WebViewActivity
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.component.webview.WebViewNoBridgeFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.component.webview.WebViewStartParams.Companion.toIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** H5 pages as the app's routes open them, and the bridge calls a page makes there (the page's side played by [BridgePage]). */
class H5PageTest : StubBackendTest() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(intent: Intent): WebViewActivity {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /** The route's page in WebViewActivity, loaded, with the bridge's page side. */
    private fun openRoute(route: Route): Pair<WebViewActivity, BridgePage> {
        val activity = open(route.toIntent(startHost().get()))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
        return activity to BridgePage(fragment.webView).apply { loaded(route.url) }
    }

    @Test
    fun routesOpenTheBridgePageOtherSitesThePlainPageAndNoUrlNothing() {
        val (activity, _) = openRoute(Route.Mbti)
        assertEquals(Route.Mbti.url, WebViewStartParams.fromBundle(activity.intent.extras).url)

        val params = WebViewStartParams.parseUrl("https://e.189.cn/agreement").build()
        val plain = open(params.toIntent(activity))
        assertTrue(plain.supportFragmentManager.fragments.single() is WebViewNoBridgeFragment)

        assertTrue(open(Intent(activity, WebViewActivity::class.java)).isFinishing)
    }

    @Test
    fun pageReadsTheDeviceAndWhichAppsAreInstalledAndVibratesIt() {
        val (_, page) = openRoute(Route.Home)
        val info = page.call("getSysInfo", "")!!
        assertEquals("android", info.get("sys").asString)
        assertEquals(app.config2.DeviceIdentifier.getDeviceId(), info.get("deviceId").asString)
        assertEquals(0, page.call("wxExist", "")!!.get("exist").asInt)
        assertEquals(0, page.call("qqExist", "")!!.get("exist").asInt)
        // pages send the strength as a number
        assertNull(page.call("ImpactFeedback", """{"style":2}""", waitMs = 0))
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java)
        assertEquals(150L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun wechatCallsAreAnsweredNotInstalledAndAMiniAppNeedsItsId() {
        val (_, page) = openRoute(Route.Home)
        val link = """{"link":"https://x/","title":"t","desc":"d"}"""
        assertEquals(3, page.call("wxShareLink", link)!!.get("errorCode").asInt)
        assertEquals(3, page.call("wxAuth", "")!!.get("errorCode").asInt)
        val miniApp = page.call("wxShareMiniApp", """{"link":"https://x/","miniAppId":""}""")!!
        assertEquals(1, miniApp.get("errorCode").asInt)
        assertEquals("小程序ID为空", miniApp.get("errorMsg").asString)
    }

    @Test
    fun titleBarFollowsThePage() {
        val (activity, page) = openRoute(Route.Home)
        assertEquals(60, page.call("getTitleBarHeight", "")!!.get("height").asInt)
        assertEquals("{}", page.call("setTitle", """{"title":"星盘"}""").toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun paymentIsAnsweredUnpaid() {
        login("13800000021")
        ApiServiceTask().run()
        val (_, page) = openRoute(Route.Wallet("wallet"))
        val order = """{"money":"6","moneyXb":"60","subject":"60 星币","buy_type":"coin","buy_id":"1""""
        // Alipay: the order is made at the backend, the payment comes back cancelled and the order stays unpaid
        val alipay = page.call("requestPayment", "$order,\"type\":\"alipay\"}")!!
        assertEquals(alipay.toString(), 2, alipay.get("errorCode").asInt)
        assertFalse(backend.isPaid(backend.orderIds().single()))
        // WeChat is not installed here
        assertEquals(3, page.call("requestPayment", "$order,\"type\":\"wechat\"}")!!.get("errorCode").asInt)
        assertEquals(1, page.call("requestPayment", "$order,\"type\":\"card\"}")!!.get("errorCode").asInt)
    }

    @Test
    fun backAsksThePageAndClosesOnlyWhenItCanGoBack() {
        val (activity, page) = openRoute(Route.Home)
        assertNull(page.call("enableOnBack", "", waitMs = 0))

        activity.onBackPressed()
        idle()
        val onBack = page.lastSent()!!
        assertEquals("onBack", onBack.get("handlerName").asString)
        page.answer(onBack, """{"canBack":false}""")
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        idle()
        page.answer(page.lastSent()!!, """{"canBack":true}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageStatisticsReachTheBackendAndLogoutEndsTheSession() {
        login("13800000022")
        app.binding.StatisticPluginInstaller().handle(callbacks.ServiceLocator.getInstance())
        val (_, page) = openRoute(Route.Home)
        assertEquals(0, page.call("appStatistic", """{"key":"h5_show","type":"show","data":"{\"p\":1}"}""")!!.get("errorCode").asInt)
        val end = System.currentTimeMillis() + 5000
        while (backend.events.isEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        assertEquals("h5_show", backend.events.single()["event_key"])

        assertNull(page.call("onLogout", "", waitMs = 0))
        assertEquals("nativeLogout", page.lastSent()!!.get("handlerName").asString)
        assertNull(Session.user)
    }
}
