/*
 * Starts SplashActivity from the manifest's launcher intent with plain Robolectric and checks the
 * privacy-consent gate. Each test starts with policy version 0 and no user. launch() sets up the
 * splash and runs two seconds of the main looper. The helpers find the first Compose root in the
 * window, read its semantics texts, and tap a text by climbing to the nearest clickable ancestor.
 * The tests expect AppStartGate.shouldShow() to be false until the user agrees and true after
 * that.
 */
package com.zalberia.xuance.feature.home.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import account.AccountComponent
import app.config2.AppPreferences
import app.startup.AppStartGate
import com.google.gson.Gson
import com.zalberia.xuance.R
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program's start: the manifest's launcher asks for privacy consent before anything else. */
@RunWith(RobolectricTestRunner::class)
class SplashConsentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun noConsentYet() {
        // With version 0 the consent dialog shows. aStoredAccountGoesStraightToHome overrides this
        // with the app's current version.
        AppPreferences.privacyPolicyVersion = 0
        AccountComponent.currentUser = null
    }

    private fun launch(): Activity {
        // The manifest's launcher intent, the one a tap on the app icon sends; the !! fails the
        // test if none is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Lets posted and delayed work of up to two seconds run, so any next activity has already
        // been requested when the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    /**
     * Returns the first Compose root found depth-first, or null for a window without Compose.
     */
    private fun root(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts(activity: Activity) = root(activity.window.decorView)?.let { r ->
        nodes(r.semanticsOwner.unmergedRootSemanticsNode).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }.orEmpty()

    private fun click(activity: Activity, text: String) {
        val all = nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        // first() throws if no node carries this exact text, so the test fails at the missing
        // label.
        var n: SemanticsNode? = all.first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // A text often sits in a child of the clickable node, so the search climbs through parents
        // until one has an OnClick action.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        // Invoking the semantics action takes the place of a touch. The !! fails the test if no
        // ancestor is clickable.
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun agreeingOpensLoginAndIsRemembered() {
        val splash = launch()
        assertFalse(AppStartGate.shouldShow())
        assertTrue(texts(splash).containsAll(listOf("同意", "不同意")))

        click(splash, "同意")

        assertTrue(AppStartGate.shouldShow())
        assertEquals(LoginHomeV3Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // The next start skips the dialog and goes straight on.
        val again = launch()
        assertFalse(texts(again).contains("同意"))
        assertEquals(LoginHomeV3Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Each nextStartedActivity call removes one intent, so null here shows that the second
        // launch started exactly one activity.
        assertNull("one start", shadowOf(app).nextStartedActivity)
    }

    @Test
    fun disagreeingClosesTheAppWithoutConsent() {
        val splash = launch()

        click(splash, "不同意")

        assertTrue(splash.isFinishing)
        assertFalse(AppStartGate.shouldShow())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aStoredAccountGoesStraightToHome() {
        // Storing the app's current policy version counts as consent given, so the dialog is
        // skipped.
        AppPreferences.privacyPolicyVersion = app.getString(R.string.privacy_policy_version).toInt()
        // A user parsed from JSON with only a uid and a token is enough for the splash to go to
        // home.
        AccountComponent.currentUser = Gson().fromJson("""{"uid":"100001","xuance_token":"t"}""", AppUser::class.java)

        val splash = launch()

        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertNull("one start", shadowOf(app).nextStartedActivity)
    }
}
