package com.zalberia.xuance.feature.home.tab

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
import app.home.tabs2.HomeTab
import app.network.StubBackendTest
import app.welvomex.WelvoMexSettings
import com.soltevel.component.webview.WebViewActivity
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.services.home.HomeStartParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The old home tab (registered, not among the bottom tabs) in the running home: a banner from home/ad opens its page. */
class OldHomeTabTest : StubBackendTest() {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun root(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    @Test
    fun aBannerTapOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        AccountComponent.currentUser = login("13800000611")
        AppPreferences.privacyPolicyVersion = app.getString(R.string.privacy_policy_version).toInt()
        WelvoMexSettings.inWelvoMex = false
        WelvoMexSettings.welvoMexDialogShown = true
        val home = Robolectric.buildActivity(
            HomeActivity::class.java,
            HomeActivity.buildIntentFromContext(app, HomeStartParams(HomeTab.Main, false)),
        ).setup().get()
        idle()
        val tab = HomeTabFragment()
        home.replaceFragment(tab)
        var banners = emptyList<SemanticsNode>()
        // home/ad answers on the network thread: wait in real time too.
        repeat(200) {
            if (banners.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
                banners = root(tab.requireView())?.let { r -> nodes(r.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
                    .filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("banner") == true }
            }
        }
        assertTrue(banners.isNotEmpty())

        val click = banners.first().let { it.config.getOrNull(SemanticsActions.OnClick) ?: it.parent!!.config[SemanticsActions.OnClick] }
        click.action!!.invoke()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        val url = WebViewStartParams.fromBundle(page.extras).url
        assertTrue(url, url.contains("h5/activity/1"))
    }
}
