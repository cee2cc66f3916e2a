/*
 * Opens the app's routes in WebViewActivity under Robolectric, gives each loaded page a BridgePage
 * that plays the page's script, and checks what native answers to handler calls and which events
 * it pushes to the page. Each test builds pages through open, which records the activity
 * controller in opened so closePages can tear every page down after the test. Bridge work and
 * lifecycle callbacks are posted to the main looper, so steps whose effect is checked are followed
 * by idle or by a BridgePage call that drains the looper itself. Tests that reach the stub backend
 * log in first and sometimes run setup tasks before the page opens, so the page's handlers see the
 * session.
 */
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
import org.junit.After
import android.Manifest
import android.content.pm.PackageInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.content.ContentUris
import android.provider.MediaStore
import android.view.View
import android.view.WindowInsets
import app.config2.AppPluginRegistrar
import callbacks.ServiceLocator
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionConfig
import com.soltevel.thirdparty.login.qq.QQLoginActivity
import com.soltevel.widget.misc.ActionBar
import com.zalberia.xuance.R
import logging.LogManager
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowWebView
import java.io.File
import com.luck.picture.lib.utils.DoubleUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** H5 pages as the app's routes open them, and the bridge calls a page makes there (the page's side played by [BridgePage]). */
class H5PageTest : StubBackendTest() {

    /**
     * Robolectric's main looper is paused. Posted messages, such as the bridge dispatching a
     * handler or an activity finishing, run only when this drains the queue.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val appContext get() = RuntimeEnvironment.getApplication()
    /**
     * Every controller a test has built, in opening order. It lives for one test because JUnit
     * makes a new instance per test.
     */
    private val opened = mutableListOf<ActivityController<WebViewActivity>>()

    @After
    fun closePages() {
        // Newest first, so a page opened from another is torn down before its opener. runCatching
        // lets the remaining pages be torn down when one step fails, for example on a controller a
        // test already took through pause, stop and destroy.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        idle()
    }

    private fun open(intent: Intent): WebViewActivity {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // fragment and its web view exist on return.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        // Recorded before the idle below, so the page is still torn down if a later step throws.
        opened += page
        idle()
        return page.get()
    }

    /** The route's page in WebViewActivity, loaded, with the bridge's page side. */
    private fun openRoute(route: Route): Pair<WebViewActivity, BridgePage> {
        // The route becomes an intent against the host activity that startHost() provides.
        val activity = open(route.toIntent(startHost().get()))
        // single() fails the test unless the route opened exactly one bridge fragment, rather than
        // the no-bridge one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
        // The page is reported finished at the route's url before any message is sent, as a real
        // load would do before the page's script runs.
        return activity to BridgePage(fragment.webView).apply { loaded(route.url) }
    }

    @Test
    fun routesOpenTheBridgePageOtherSitesThePlainPageAndNoUrlNothing() {
        val (activity, _) = openRoute(Route.Mbti)
        // The route's url travels in the intent extras as WebViewStartParams.
        assertEquals(Route.Mbti.url, WebViewStartParams.fromBundle(activity.intent.extras).url)

        val params = WebViewStartParams.parseUrl("https://e.189.cn/agreement").build()
        // A url off the app's H5 host gets the fragment without the bridge.
        val plain = open(params.toIntent(activity))
        assertTrue(plain.supportFragmentManager.fragments.single() is WebViewNoBridgeFragment)

        // An intent without start params makes the activity finish at once.
        assertTrue(open(Intent(activity, WebViewActivity::class.java)).isFinishing)
    }

    @Test
    fun pageReadsTheDeviceAndWhichAppsAreInstalledAndVibratesIt() {
        val (_, page) = openRoute(Route.Home)
        // `!!` fails the test when no answer arrived within call's default 5 seconds.
        val info = page.call("getSysInfo", "")!!
        assertEquals("android", info.get("sys").asString)
        assertEquals(app.config2.DeviceIdentifier.getDeviceId(), info.get("deviceId").asString)
        // Neither app is installed in the test's package manager, so both checks answer exist 0.
        assertEquals(0, page.call("wxExist", "")!!.get("exist").asInt)
        assertEquals(0, page.call("qqExist", "")!!.get("exist").asInt)
        // pages send the strength as a number
        assertNull(page.call("ImpactFeedback", """{"style":2}""", waitMs = 0))
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java)
        // The vibrator's shadow records the last requested duration. Style 2 is expected to give
        // 150 ms.
        assertEquals(150L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun wechatCallsAreAnsweredNotInstalledAndAMiniAppNeedsItsId() {
        val (_, page) = openRoute(Route.Home)
        val link = """{"link":"https://x/","title":"t","desc":"d"}"""
        // WeChat is absent, so sharing and auth both answer errorCode 3.
        assertEquals(3, page.call("wxShareLink", link)!!.get("errorCode").asInt)
        assertEquals(3, page.call("wxAuth", "")!!.get("errorCode").asInt)
        // An empty miniAppId is refused before any WeChat check, with errorCode 1 and a message
        // that the mini-program id is empty.
        val miniApp = page.call("wxShareMiniApp", """{"link":"https://x/","miniAppId":""}""")!!
        assertEquals(1, miniApp.get("errorCode").asInt)
        assertEquals("小程序ID为空", miniApp.get("errorMsg").asString)
    }

    @Test
    fun titleBarFollowsThePage() {
        val (activity, page) = openRoute(Route.Home)
        // The page is expected to read a title-bar height of 60.
        assertEquals(60, page.call("getTitleBarHeight", "")!!.get("height").asInt)
        // setTitle answers with an empty JSON object.
        assertEquals("{}", page.call("setTitle", """{"title":"星盘"}""").toString())
        val title = activity.findViewById<ActionBar>(R.id.titleBar).titleView
        // waitMs = 0 makes answerTo drain the looper once, look once, then give up. A null result
        // therefore means the handler sent no answer in that pass, which the test expects here.
        assertNull(page.call("setTitleOpacity", """{"opacity":0.5}""", waitMs = 0))
        assertEquals(0.5f, title.alpha)
        assertNull(page.call("setTitleOpacity", """{"opacity":-1}""", waitMs = 0))
        // A negative opacity comes out as alpha 0.
        assertEquals(0f, title.alpha)
        // a style is taken without an answer; only one that can't be read is answered, with the error
        assertNull(page.call("configWebBarStyle", """{"navBarColor":"#ffffff"}""", waitMs = 0))
        // Input that is not JSON is answered with success false, and the page stays open.
        assertFalse(page.call("configWebBarStyle", "not json")!!.get("success").asBoolean)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun imagesAreSavedToTheAlbumAndWechatSharesAnswerNotInstalled() {
        val (activity, page) = openRoute(Route.Home)
        val image = """{"imageBase64":"$PNG"}"""
        // the image goes into the media store's first row (Robolectric's media store; its file stream is played here)
        val album = java.io.ByteArrayOutputStream()
        // The shadow resolver hands this stream to whoever opens the first inserted image row for
        // writing, so album collects the bytes the handler writes.
        shadowOf(activity.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album)
        val saved = page.call("saveImageToAlbum", image)!!
        // The row ids are read only to appear in the failure message below.
        val rows = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
            .use { c -> buildList { while (c.moveToNext()) add(c.getLong(c.getColumnIndexOrThrow("_id"))) } }
        // On failure the message shows the answer and the rows found.
        assertEquals("$saved $rows", 0, saved.get("errorCode").asInt)
        // Exactly one insert happened, and it went to the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.contentResolver).insertStatements.single().uri)
        assertTrue(album.size() > 0)
        // After saving, the handler asks the media scanner to scan the file. That request is the
        // last broadcast.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(appContext).broadcastIntents.last().action)
        // to a chat and to moments: WeChat is not installed here
        assertEquals(3, page.call("wxShareImage", """{"imageBase64":"$PNG","isToFriend":true}""")!!.get("errorCode").asInt)
        // Without isToFriend the image goes to moments, and it gets the same errorCode 3.
        assertEquals(3, page.call("wxShareImage", image)!!.get("errorCode").asInt)
    }

    @Test
    fun sensorSamplesGoToThePageUntilItStopsThem() {
        val sensors = appContext.getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is added before the page asks for it, so startSensorListening finds
        // it.
        shadowOf(sensors).addSensor(sensor)
        val (_, page) = openRoute(Route.Home)
        // isSensorEnable is true because an accelerometer exists.
        assertTrue(page.call("startSensorListening", """{"intervalMs":20}""")!!.get("isSensorEnable").asBoolean)
        // The sample is read below without draining the looper, so the listener pushes it to the
        // page within this call.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(1f, 2f, 3f)).build())
        val sample = page.lastSent()!!
        assertEquals("onNewSensorData", sample.get("handlerName").asString)
        // The third value, 3, arrives as z inside the event's data string.
        assertEquals(3f, JsonParser.parseString(sample.get("data").asString).asJsonObject.get("z").asFloat)
        assertNull(page.call("stopSensorListening", "", waitMs = 0))
        // Stopping unregisters every listener the page had started.
        assertTrue(shadowOf(sensors).listeners.isEmpty())
    }

    @Test
    fun pageHearsWhenItIsHiddenOrShownAndTheKeyboardComesOrGoes() {
        val (activity, page) = openRoute(Route.Home)
        // The handler name of the last event native pushed to the page.
        fun heard() = page.lastSent()!!.get("handlerName").asString
        // opened.last() is this test's page. Pausing it pushes onInvisible, and resuming it pushes
        // onVisible.
        opened.last().pause()
        idle()
        assertEquals("onInvisible", heard())
        opened.last().resume()
        idle()
        assertEquals("onVisible", heard())
        val content = activity.findViewById<View>(android.R.id.content)
        // Insets that show the IME make the page hear onKeyboardShow with a height in its data.
        content.dispatchApplyWindowInsets(WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), true).build())
        idle()
        assertEquals("onKeyboardShow", heard())
        assertTrue(JsonParser.parseString(page.lastSent()!!.get("data").asString).asJsonObject.has("height"))
        content.dispatchApplyWindowInsets(WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), false).build())
        idle()
        assertEquals("onKeyboardHide", heard())
    }

    @Test
    fun broadcastsGoToTheAppAndLeavingATarotChatAsksHomeForTheRecoDialog() {
        // Logging is switched on so ShadowLog records the tags searched below.
        LogManager.setLogEnabled(true)
        val (_, page) = openRoute(Route.TarotChat("7"))
        assertNull(page.call("sendBroadcastEvent", """{"event":"paid"}""", waitMs = 0))
        // The broadcast handler logs the exact data it received.
        assertTrue(ShadowLog.getLogsForTag("AppWebView").any { it.msg == """broadcast event {"event":"paid"}""" })
        // Destroying the tarot chat page makes home log showRecoDialog. closePages meets this
        // controller again, and its runCatching absorbs that.
        opened.last().pause().stop().destroy()
        assertTrue(ShadowLog.getLogsForTag("feature:home").any { it.msg == "showRecoDialog" })
    }

    @Test
    fun aTooOldWebViewIsReportedAndItsPageNotLoaded() {
        LogManager.setLogEnabled(true)
        // ShadowWebView's package is static, so it is reset in finally to keep it from leaking
        // into other tests.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { versionName = "80.0.3987.99" })
        try {
            val activity = open(Route.Home.toIntent(startHost().get()))
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
            // With this version the page is never loaded, and the log names major version 80.
            assertNull(shadowOf(fragment.webView).lastLoadedUrl)
            assertTrue(ShadowLog.getLogsForTag("AppWebView").any { it.msg == "webview version 80" })
        } finally {
            ShadowWebView.setCurrentWebViewPackage(null)
        }
    }

    @Test
    fun qqAuthIsAnsweredNotInstalled() {
        val (activity, page) = openRoute(Route.Home)
        // ask does not wait, because the answer comes only after QQLoginActivity's result is
        // delivered below.
        val id = page.ask("qqAuth", "")
        // the bridge runs QQLoginActivity for its result (Robolectric starts no activity by itself)
        val request = shadowOf(activity).nextStartedActivityForResult
        // The captured intent is built into a real QQLoginActivity. Its result code and intent are
        // then handed back to the WebViewActivity as if it had finished.
        val qq = Robolectric.buildActivity(QQLoginActivity::class.java, request.intent).setup().get()
        shadowOf(activity).receiveResult(request.intent, shadowOf(qq).resultCode, shadowOf(qq).resultIntent)
        // The answer to the original callback id carries errorCode 3.
        assertEquals(3, page.answerTo(id)!!.get("errorCode").asInt)
    }

    @Test
    fun pickedImagesAreUploadedAndThePageGetsTheirUrls() {
        login("13800000023")
        AppPluginRegistrar().handle(ServiceLocator.getInstance())
        // The camera and image-read permissions are granted up front, so no permission request
        // stands between the ask and the picker.
        shadowOf(appContext).grantPermissions(Manifest.permission.CAMERA, *PermissionConfig.getReadPermissionArray(appContext, SelectMimeType.ofImage()))
        val (_, page) = openRoute(Route.MyIndex)
        /** The page asks [handler]; the picker's user picks [count] photos (the library's screens; its answer is played here). */
        fun pick(handler: String, data: String, count: Int): JsonObject {
            // the picker takes no second open within 600 ms of its clock, which starts near 0 here
            DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -600_000L)
            // idle lets the handler open the picker and set its result listener in
            // SelectorProviders' config.
            val id = page.ask(handler, data)
            idle()
            // The picker reports one file per photo in the cache dir. Each has different bytes, 1,
            // 2, i, so the uploads differ.
            val media = (1..count).map { i ->
                val photo = File(appContext.cacheDir, "photo$i.jpg").apply { writeBytes(byteArrayOf(1, 2, i.toByte())) }
                LocalMedia().apply { path = Uri.fromFile(photo).toString(); cutPath = photo.path; mimeType = "image/jpeg" }
            }
            // The list goes straight to the listener the handler registered, as the picker would
            // deliver it on confirm.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(ArrayList(media))
            // answerTo waits up to 5 seconds while the uploads reach the stub backend.
            return page.answerTo(id)!!
        }
        val urls = pick("selectAndUploadImage", """{"sourceType":"album","imageCount":2}""", 2).getAsJsonArray("urls")
        assertEquals(2, urls.size())
        // Each of the two urls points at the backend's image/files/ path.
        assertTrue(urls.all { it.asString.startsWith(backend.baseUrl + "image/files/") })
        // The avatar pickers take one photo each. Because pick resets the debounce every time,
        // these back-to-back opens are not refused.
        assertTrue(pick("selectAvatarByAlbum", "{}", 1).get("avatarUrl").asString.startsWith(backend.baseUrl + "image/files/"))
        assertTrue(pick("selectAvatarByCamera", "{}", 1).get("avatarUrl").asString.startsWith(backend.baseUrl + "image/files/"))
    }

    @Test
    fun paymentIsAnsweredUnpaid() {
        login("13800000021")
        ApiServiceTask().run()
        val (_, page) = openRoute(Route.Wallet("wallet"))
        // The order JSON is deliberately left without its closing brace. Each call below appends
        // its "type" and the brace.
        val order = """{"money":"6","moneyXb":"60","subject":"60 星币","buy_type":"coin","buy_id":"1""""
        // Alipay: the order is made at the backend, the payment comes back cancelled and the order stays unpaid
        val alipay = page.call("requestPayment", "$order,\"type\":\"alipay\"}")!!
        // On failure the message shows the whole answer. Alipay comes back with errorCode 2.
        assertEquals(alipay.toString(), 2, alipay.get("errorCode").asInt)
        // The backend holds exactly one order, made by the Alipay call, and it is not paid.
        assertFalse(backend.isPaid(backend.orderIds().single()))
        // WeChat is not installed here
        assertEquals(3, page.call("requestPayment", "$order,\"type\":\"wechat\"}")!!.get("errorCode").asInt)
        // A type the handler doesn't know is answered with errorCode 1.
        assertEquals(1, page.call("requestPayment", "$order,\"type\":\"card\"}")!!.get("errorCode").asInt)
    }

    @Test
    fun backAsksThePageAndClosesOnlyWhenItCanGoBack() {
        val (activity, page) = openRoute(Route.Home)
        // After enableOnBack, the back key is handed to the page.
        assertNull(page.call("enableOnBack", "", waitMs = 0))

        // The activity pushes onBack to the page and waits for the page's answer before deciding
        // anything.
        activity.onBackPressed()
        idle()
        val onBack = page.lastSent()!!
        assertEquals("onBack", onBack.get("handlerName").asString)
        // canBack false keeps the activity open. The second press, answered canBack true, finishes
        // it.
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
        // The statistic's data is itself a JSON string inside the message, and it is answered with
        // errorCode 0.
        assertEquals(0, page.call("appStatistic", """{"key":"h5_show","type":"show","data":"{\"p\":1}"}""")!!.get("errorCode").asInt)
        val end = System.currentTimeMillis() + 5000
        // The event reaches the backend asynchronously, so the test polls up to 5 seconds,
        // draining the looper each round.
        while (backend.events.isEmpty() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        assertEquals("h5_show", backend.events.single()["event_key"])
        // data that is no JSON object is answered as a failure
        assertEquals(1, page.call("appStatistic", """{"key":"h5_show","data":"p=1"}""")!!.get("errorCode").asInt)

        // onLogout answers nothing, pushes nativeLogout back to the page, and clears Session.user.
        assertNull(page.call("onLogout", "", waitMs = 0))
        assertEquals("nativeLogout", page.lastSent()!!.get("handlerName").asString)
        assertNull(Session.user)

        // The test logs in again so onTokenInvalid has a session to end.
        login("13800000022")
        assertNull(page.call("onTokenInvalid", "", waitMs = 0))
        assertNull(Session.user)
    }

    @Test
    fun pageOpensANewPageAndStylesTheStatusBar() {
        val (activity, page) = openRoute(Route.Home)
        assertTrue(page.call("openNewPage", """{"url":"${Route.Mbti.url}"}""")!!.get("success").asBoolean)
        // openNewPage starts another WebViewActivity carrying the requested url.
        assertEquals(Route.Mbti.url, WebViewStartParams.fromBundle(shadowOf(activity).nextStartedActivity.extras).url)

        assertNull(page.call("setStatusBarStyle", """{"style":1}""", waitMs = 0))
        // Style 1 turns on light status-bar appearance. Style 3 is refused with success false.
        assertTrue(androidx.core.view.WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars)
        assertFalse(page.call("setStatusBarStyle", """{"style":3}""")!!.get("success").asBoolean)
    }

    private companion object {
        /** A 1x1 PNG, as a page sends its images. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
    }
}
