/*
 * Checks the in-app message banner in a running home, using ImStartBase's logins and peer client.
 * A peer's message on home's own tab must show no banner. After the fortune page is opened, a
 * second message shows the banner there. Its Compose texts are read through the semantics tree,
 * and a tap on its container starts Chat1v1Activity carrying the peer's id.
 */
package com.zalberia.xuance.feature.home.notice

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.chat3.ImStartBase
import app.monitor.getKeyWithPrefix
import com.soltevel.inapp_notification.InAppNotificationRoot
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import notification.HomeTabState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** From the running home, the star-luck page (index/fortune) shows a peer's message as the in-app banner; its tap opens the chat. */
class HomeNoticeTest : ImStartBase() {

    /**
     * A depth-first search of the view tree that checks the parent before its children and returns
     * the first view of the given type, or null if there is none.
     */
    private fun <T> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    /**
     * Flattens a semantics subtree: the node first, then each child's subtree in order.
     */
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    @Test
    fun aPeersMessageOnTheFortunePageNotHomeShowsTheBannerAndItsTapOpensTheChat() {
        val peer = login("13900000021")
        val me = login("13900000022")
        val home = loginFromStart("13900000022")
        val peerClient = peerClient(peer)
        // home's own tab binds no message presenter: no banner there
        peerClient.says(peer, me, "你好")
        idle()
        // The whole window's view tree is searched, so a null result means no banner root was
        // added anywhere on home.
        assertNull(find(home.window.decorView, InAppNotificationRoot::class.java))
        click(home, "--") // the star luck (no value yet) opens the fortune page
        // open() builds the started activity, so the fortune page is in front when the next
        // message arrives.
        val fortune = open(nextStarted())

        peerClient.says(peer, me, "在吗")
        idle()

        val banner = find(fortune.window.decorView, InAppNotificationRoot::class.java)!!
        // The banner's text is drawn by Compose, so its strings come from the unmerged semantics
        // tree of the first Compose root inside the banner.
        val texts = all(find(banner, RootForTest::class.java)!!.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.containsAll(listOf(peer.nickname, "给你发了消息～")))

        banner.findViewById<View>(HomeTabState.containerId).performClick()
        val chat = nextStarted()
        assertEquals(Chat1v1Activity::class.java.name, chat.component!!.className)
        @Suppress("DEPRECATION")
        val param = chat.getParcelableExtra<Chat1V1StartParam>(Chat1V1StartParam::class.java.getKeyWithPrefix())!!
        assertEquals(peer.uid, param.user.userId)
    }
}
