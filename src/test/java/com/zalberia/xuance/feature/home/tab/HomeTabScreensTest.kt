package com.zalberia.xuance.feature.home.tab

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import account.AccountComponent
import app.home.HomeConfig
import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.service.ServiceRegistry
import com.google.gson.JsonArray
import com.soltevel.component.webview.WebViewActivity
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.main.HomeHostFragment
import com.zalberia.xuance.feature.profile.v3.LoginTestBase
import com.zalberia.xuance.services.home.HomeStartParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The home tabs in the running home: the new one (首页) and the old one (registered as HomeTab.Main, not among the bottom tabs). */
class HomeTabScreensTest : LoginTestBase() {
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedIn() {
        AccountComponent.currentUser = login("13800000631")
        consentedHome()
    }

    @After
    fun entranceDefault() {
        HomeConfig.enableTarotEntrance = true
    }

    private fun oldTab() = home().also { home ->
        val delegate = ServiceRegistry.collect(TabEntry::class.java).first { it.type == HomeTab.Main }.createTabView(home.currentFragment!!)!!
        home.replaceFragment(delegate.fragmentClass.newInstance(), delegate.arguments)
    }

    private fun home() = open(HomeActivity.buildIntentFromContext(application, HomeStartParams(HomeTab.Main, false))) as HomeActivity

    /** Taps the node described as [description] (an image), as a finger would. */
    private fun tap(a: Activity, description: String) {
        var n: SemanticsNode? = nodes(a).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        Thread.sleep(300)
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun toastTexts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { toastTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun withoutBirthInfoTheNewTabAsksForTheProfileAndItsTapOpensTheArchive() {
        val home = home()
        awaitUntil { "请完善个人资料" in texts(home) }
        click(home, "请完善个人资料")
        val page = nextStarted()
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(WebViewStartParams.fromBundle(page.extras).url.contains("#/my/archive"))
    }

    @Test
    fun theAiEntranceWithNoTarotRoleToastsAndWhenOffOpensTheConsultTab() {
        backend.data.getAsJsonObject("ai_roles").add("tarot", JsonArray())
        HomeConfig.enableTarotEntrance = true
        val home = home()
        tap(home, "AI")
        awaitUntil { toastTexts(ShadowToast.getLatestToast()?.view) == listOf("网络异常，请重试") }

        HomeConfig.enableTarotEntrance = false
        tap(home, "AI")
        idle()
        assertEquals(2, (home.currentFragment as HomeHostFragment).currentFragmentIndex)
    }

    /**
     * The old tab as the program has it: the page of the TabEntry registered for HomeTab.Main. Its data (home/ad banners,
     * javamatch recommendations) reaches the view model in any case; with the test's stand-in account service in place of
     * the app's own (StubBackendTest.Session, as the earlier OldHomeTabTest had) the screen kept its first composition
     * and showed neither, so this test runs on LoginTestBase's AccountServiceImpl.
     */
    @Test
    @Config(qualifiers = "h1200dp") // the header's entrances over a first page of users: all in view
    fun theOldTabShowsRecommendedUsersAndBannersAndABannerTapOpensItsPage() {
        val peer = login("13800000632")
        AccountComponent.currentUser = login("13800000631")
        val home = oldTab()
        awaitUntil { peer.nickname in texts(home) && nodes(home).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("banner") == true } }

        tap(home, "banner")
        val page = nextStarted()
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(WebViewStartParams.fromBundle(page.extras).url.contains("h5/activity/1"))
    }

    @Test
    fun theOldTabsMbtiEntranceOpensTheResultOnceATestIsDone() {
        backend.recordMbtiTest(AccountComponent.currentUser!!.uid!!)
        val home = oldTab()
        awaitUntil { nodes(home).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("MBTI") == true } }
        tap(home, "MBTI")
        assertTrue(WebViewStartParams.fromBundle(nextStarted().extras).url.contains("#/index/psychology/mbti/mbtiTest?result=true"))
    }
}
