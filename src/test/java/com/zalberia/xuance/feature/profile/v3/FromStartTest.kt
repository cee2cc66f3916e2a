package com.zalberia.xuance.feature.profile.v3

import account.AccountComponent
import android.app.Activity
import app.thirdparty.AppNetworkConfig
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import stubs.server.StubBackend

/**
 * The program as a user starts it: the stub backend is up before the test's Application is made, which reads its
 * address as at a real start (the README's start does the same); nothing of the app is wired by hand. Each test
 * opens the launcher.
 */
abstract class FromStartTest : LoginTestBase() {
    @Before
    override fun startBackend() {
        backend = started
        // a new install: no account kept by an earlier test of this JVM
        AccountComponent.currentUser = null
    }

    // Not annotated: the hand-wired account service and the per-test backend of the bases stay out.
    override fun accountService() {}
    override fun stopBackend() {}

    /**
     * The launcher as the system opens it, the privacy consent agreed to where it asks (once a JVM: the gate is the
     * app's singleton), then the screen it goes on to.
     */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        if ("同意" in texts(splash)) click(splash, "同意")
        val next = nextStarted()
        return open(next)
    }

    fun loginHome() = launch().also { assertEquals(LoginHomeV3Activity::class.java, it.javaClass) }

    /** Login home → 手机号登录 → the number, 获取手机验证码 and 同意: the phone screen, asked for the code. */
    fun phoneScreen(phone: String): Activity {
        click(loginHome(), "手机号登录")
        return open(nextStarted()).also {
            type(it, phone)
            click(it, "获取手机验证码")
            if ("同意" in texts(it)) click(it, "同意")
        }
    }

    /** The phone login from the launcher with [code] (the backend's, when one was asked for): the screen after login. */
    fun loginFromStart(phone: String, code: String? = null): Activity {
        phoneScreen(phone)
        val codeScreen = open(nextStarted())
        type(codeScreen, code ?: backend.smsCode(phone) ?: "1234")
        return open(nextStarted())
    }

    companion object {
        lateinit var started: StubBackend

        @JvmStatic
        @BeforeClass
        fun startAtLaunch() {
            started = StubBackend().apply { start() }
            System.setProperty(AppNetworkConfig.BASE_URL_PROPERTY, started.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopAfterClass() = started.stop()
    }
}
