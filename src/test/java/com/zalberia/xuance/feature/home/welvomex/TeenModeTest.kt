/*
 * Exercises teen mode from home. The one-time dialog opens the settings activity, where a
 * four-digit password turns the mode on. Later, a wrong password keeps the mode on and the right
 * one turns it off. The state lives in WelvoMexSettings statics. Each test therefore starts with
 * the mode off and no password, and ends with the mode off and the dialog marked shown, so other
 * tests opening home meet no dialog.
 */
package com.zalberia.xuance.feature.home.welvomex

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import account.AccountComponent
import app.config2.AppPreferences
import app.home.IdResources
import app.home.tabs2.HomeTab
import app.welvomex.WelvoMexSettings
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.profile.v3.LoginTestBase
import com.zalberia.xuance.services.home.HomeStartParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Teen mode (未成年模式) from home: the one-time dialog, then TeenModelActivity's settings and its password screens. */
class TeenModeTest : LoginTestBase() {
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        AccountComponent.currentUser = login("13800000621")
        // Storing the current policy version marks consent as given, so home opens without the
        // consent step.
        AppPreferences.privacyPolicyVersion = application.getString(R.string.privacy_policy_version).toInt()
        WelvoMexSettings.inWelvoMex = false
        // null stands for no password set yet.
        WelvoMexSettings.welvoMexPwd = null
    }

    @After
    fun leaveTeenMode() {
        WelvoMexSettings.inWelvoMex = false
        // Marked shown so that later tests opening home do not find the teen dialog over it.
        WelvoMexSettings.welvoMexDialogShown = true
    }

    /**
     * Collects the text of every TextView in the tree depth-first. A Toast's view is read with it
     * too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun teenSettings() = open(android.content.Intent(application, TeenModelActivity::class.java))

    @Test
    fun theDialogOnHomeOpensTheSettingsWhereAFourDigitPasswordTurnsTeenModeOn() {
        // false makes home show the one-time teen dialog when it opens.
        WelvoMexSettings.welvoMexDialogShown = false
        val home = open(HomeActivity.buildIntentFromContext(application, HomeStartParams(HomeTab.Main, false))) as HomeActivity
        // The dialog is found by its fragment tag, and the cast fails the test if home did not add
        // it.
        val dialog = home.supportFragmentManager.findFragmentByTag("welvoMex") as DialogFragment
        // Resets the shared last-click time so the tap below is not dropped as a repeat of an
        // earlier test's click.
        app.monitor.lastClickTime = 0L
        dialog.requireDialog().findViewById<View>(IdResources.welvomex_open).performClick()
        idle()
        // Tapping the dialog's open button marks it shown, so it does not appear again.
        assertTrue(WelvoMexSettings.welvoMexDialogShown)

        // The settings NavHost (not the teen home, whose button would open this screen again).
        val settings = open(nextStarted())
        assertTrue(settings is TeenModelActivity)
        assertTrue(texts(settings).toString(), "未成年模式未开启" in texts(settings))
        click(settings, "开启未成年模式")
        assertTrue("设置数字密码" in texts(settings))
        // The test asserts straight after the fourth digit, so typing 1234 alone turns the mode on
        // and stores that code as the password.
        type(settings, "1234")

        assertTrue(WelvoMexSettings.inWelvoMex)
        assertEquals("1234", WelvoMexSettings.welvoMexPwd)
        // Turning the mode on starts home again.
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aWrongPasswordKeepsTeenModeOnAndTheRightOneTurnsItOff() {
        WelvoMexSettings.welvoMexDialogShown = true
        // A stored password with the mode on, as a previous session would leave them.
        WelvoMexSettings.welvoMexPwd = "1234"
        WelvoMexSettings.inWelvoMex = true
        val settings = teenSettings()
        assertTrue("未成年模式已开启" in texts(settings))
        click(settings, "关闭未成年模式")
        assertTrue("输入数字密码" in texts(settings))

        type(settings, "4321")
        // A wrong code shows the error toast and leaves the mode on. The same screen then takes a
        // second try.
        assertEquals(listOf("密码错误"), ShadowToast.getLatestToast()?.view?.let { texts(it) })
        assertTrue(WelvoMexSettings.inWelvoMex)

        type(settings, "1234")
        assertFalse(WelvoMexSettings.inWelvoMex)
        // Turning the mode off also starts home again.
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }
}
