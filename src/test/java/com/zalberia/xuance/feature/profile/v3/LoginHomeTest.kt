package com.zalberia.xuance.feature.profile.v3

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.core.AppConfig
import app.login.LoginHandlerRegistry
import app.login.LoginType
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.qq.QQLoginActivity
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeActivity
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The login screens as the splash reaches them: the login home, then phone and SMS code. */
class LoginHomeTest : LoginTestBase() {
    private val app = RuntimeEnvironment.getApplication()

    private fun home() = open(Intent(app, LoginHomeV3Activity::class.java)) as LoginHomeV3Activity

    @Before
    fun framesFollowTheClock() {
        // The welcome's stars move forever: frames come as the clock runs, not all at once.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun debugBuild() {
        AppConfig.testing = false
    }

    @Test
    fun oneKeyFallsBackToTheEntrancesAndThePhoneEntranceOpensPhoneLogin() {
        val home = home()
        assertTrue(texts(home).contains("手机号登录"))
        click(home, "手机号登录")
        assertEquals(PhoneLoginV3Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutQqThereIsNoQqEntranceAndAQqLoginAnswersNotInstalled() {
        val home = home()
        assertFalse(texts(home).contains("QQ登录"))
        // A QQ login started anyway (the H5 qqAuth bridge does) runs QQLoginActivity for its result.
        var result: LoginResult? = null
        home.lifecycleScope.launch { result = LoginHandlerRegistry.get(LoginType.QQ)!!.login(home) }
        idle()
        val request = shadowOf(home).nextStartedActivityForResult
        val qq = Robolectric.buildActivity(QQLoginActivity::class.java, request.intent).setup().get()
        assertTrue(qq.isFinishing)
        shadowOf(home).receiveResult(request.intent, shadowOf(qq).resultCode, shadowOf(qq).resultIntent)
        idle()
        assertSame(LoginResult.UnInstall, result)
    }

    @Test
    fun anEmptyPhoneNumberIsRefusedBeforeTheConsentIsAsked() {
        click(home(), "手机号登录")
        val phoneScreen = open(nextStarted())
        click(phoneScreen, "获取手机验证码")
        assertFalse(texts(phoneScreen).contains("同意"))
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    /** Login home → phone entrance → number and consent → the SMS code screen. */
    private fun codeScreen(phone: String) = home().let { home ->
        AppConfig.testing = true // the release path: the SMS is really requested
        click(home, "手机号登录")
        val phoneScreen = open(nextStarted())
        type(phoneScreen, phone)
        click(phoneScreen, "获取手机验证码")
        click(phoneScreen, "同意")
        nextStarted().also { assertEquals(PhoneAuthCodeActivity::class.java.name, it.component!!.className) }.let { open(it) }
    }

    @Test
    fun aNewUserLogsInBySmsCodeAndTheWelcomeGoesOnToTheToolInfoPage() {
        val code = codeScreen("13800000071")
        type(code, backend.smsCode("13800000071")!!)
        val welcome = open(nextStarted())
        assertTrue(welcome is WelcomeActivity)
        click(welcome, "继续")
        val page = nextStarted()
        val params = page.extras!!.let { b -> b.keySet().map { @Suppress("DEPRECATION") b.get(it) } }.filterIsInstance<WebViewStartParams>().single()
        assertTrue(params.url, params.url.contains("#/my/toolInfo"))
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun aBannedAccountGetsTheBanScreenWithReasonAndCountdown() {
        backend.banUser(login("13800000072").uid!!, "广告引流", hours = 2)
        val code = codeScreen("13800000072")
        type(code, backend.smsCode("13800000072")!!)
        val ban = open(nextStarted())
        assertTrue(ban is UserForbiddenActivity)
        val texts = texts(ban)
        assertTrue(texts.toString(), texts.contains("您的账号因广告引流违规操作被封禁，剩余封禁时间") && texts.containsAll(listOf("02", "00")))
    }
}
