/*
 * Drives the login screens through the stub backend, starting each test at the launcher through
 * launch, the way a user starts the app. Screens are read and driven by their visible texts: open
 * builds each activity that nextStarted reports, and click, type and texts work on its Compose
 * semantics. Two settings are static and live on across tests in the JVM, the Choreographer pause
 * and AppConfig.testing, so both are set per test.
 */
package com.zalberia.xuance.feature.profile.v3

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import app.core.AppConfig
import app.login.LoginHandlerRegistry
import app.login.LoginType
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.qq.QQLoginActivity
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeActivity
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The login screens from the launcher, with the app's flags as the first commit gives them: the login home, then phone and SMS code. */
class LoginHomeTest : FromStartTest() {
    /**
     * Needed for shadowOf(app), which records every activity the app starts, whichever screen
     * starts it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun framesFollowTheClock() {
        // The welcome's stars move forever: frames come as the clock runs, not all at once.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun flagsAsGiven() {
        // AppConfig.testing is a static flag, so aRequestedCodeMustMatch would otherwise leave the
        // release path switched on for the next test.
        AppConfig.testing = false
    }

    @Test
    fun oneKeyFallsBackToTheEntrancesAndThePhoneEntranceOpensPhoneLogin() {
        val home = loginHome()
        // the one-key page was asked for with its consent box unchecked
        assertFalse(com.geetest.onelogin.OneLoginHelper.with().isPrivacyChecked)
        assertTrue(texts(home).contains("手机号登录"))
        click(home, "手机号登录")
        // nextStartedActivity also removes the intent from the queue, so the phone screen is
        // checked here without being opened.
        assertEquals(PhoneLoginV3Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutQqThereIsNoQqEntranceAndAQqLoginAnswersNotInstalled() {
        val home = loginHome() as LoginHomeV3Activity
        assertFalse(texts(home).contains("QQ登录"))
        // A QQ login started anyway (the H5 qqAuth bridge does) runs QQLoginActivity for its result.
        var result: LoginResult? = null
        // The QQ handler suspends until its activity answers, so it runs in the home's
        // lifecycleScope, and idle lets it get as far as startActivityForResult.
        home.lifecycleScope.launch { result = LoginHandlerRegistry.get(LoginType.QQ)!!.login(home) }
        idle()
        val request = shadowOf(home).nextStartedActivityForResult
        // The request's own intent is used to build QQLoginActivity, as the system would start it;
        // with no QQ present it finishes during setup.
        val qq = Robolectric.buildActivity(QQLoginActivity::class.java, request.intent).setup().get()
        assertTrue(qq.isFinishing)
        // The result code and intent that QQLoginActivity set are passed back to the home as the
        // answer to its request, which resumes the suspended login.
        shadowOf(home).receiveResult(request.intent, shadowOf(qq).resultCode, shadowOf(qq).resultIntent)
        idle()
        assertSame(LoginResult.UnInstall, result)
    }

    @Test
    fun anEmptyOrShortNumberIsRefusedBeforeTheConsentIsAsked() {
        // Each number goes through the whole path again: launcher, login home, phone screen. The
        // values are an empty string and a seven-digit number.
        for (phone in listOf("", "1380000")) {
            val phoneScreen = phoneScreen(phone)
            assertEquals("请正确输入手机号", lastToast())
            assertFalse(texts(phoneScreen).contains("同意"))
            // peek leaves the queue untouched; null means the code screen was never started.
            assertNull(shadowOf(app).peekNextStartedActivity())
        }
    }

    @Test
    fun aNewNumberLogsInWithTheCodeTypedAndTheWelcomeGoesOnToTheToolInfoPage() {
        val welcome = loginFromStart("13800000071", "2468")
        assertTrue(welcome is WelcomeActivity)
        // The welcome is recognised by a node whose content description contains "background".
        assertTrue(nodes(welcome).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("background") == true })
        click(welcome, "继续")
        val page = nextStarted()
        // The WebView params may sit under any extras key, so every value is read and exactly one
        // WebViewStartParams has to be among them.
        val params = page.extras!!.let { b -> b.keySet().map { @Suppress("DEPRECATION") b.get(it) } }.filterIsInstance<WebViewStartParams>().single()
        assertTrue(params.url, params.url.contains("#/my/toolInfo"))
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun anExistingNumberGoesToHome() {
        // login registers the number with the backend beforehand, so the phone login finds an
        // existing account.
        login("13800000073")
        val home = loginFromStart("13800000073")
        assertTrue(home is HomeActivity)
        // Home replaces the login screens: CLEAR_TASK acts only beside NEW_TASK.
        assertTrue(home.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && home.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aBannedAccountGetsTheBanScreenWithReasonAndCountdown() {
        backend.banUser(login("13800000072").uid!!, "广告引流", hours = 2)
        val ban = loginFromStart("13800000072")
        assertTrue(ban is UserForbiddenActivity)
        val texts = texts(ban)
        // The countdown for a two-hour ban is checked as the separate texts "02" and "00".
        assertTrue(texts.toString(), texts.contains("您的账号因广告引流违规操作被封禁，剩余封禁时间") && texts.containsAll(listOf("02", "00")))
    }

    @Test
    fun aRequestedCodeMustMatch() {
        AppConfig.testing = true // the release path: the SMS is really requested
        phoneScreen("13800000074")
        val code = open(nextStarted()).also { assertTrue(it is PhoneAuthCodeActivity) }
        // A code that cannot be the backend's: if it sent "0000" the test types "1111"; otherwise
        // it types "0000".
        type(code, if (backend.smsCode("13800000074") == "0000") "1111" else "0000")
        idle()
        assertEquals("验证码错误", lastToast())
        // A refused code starts no activity.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
