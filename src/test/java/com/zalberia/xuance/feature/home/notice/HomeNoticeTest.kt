package com.zalberia.xuance.feature.home.notice

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import account.AccountComponent
import app.chat2.ImInitializer
import app.chat3.ImUserController
import app.home.tabs2.HomeTab
import app.im.config.ChatManager2
import app.network.StubBackendTest
import app.router.Route
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMStandInServer
import com.soltevel.component.webview.WebViewActivity
import com.soltevel.inapp_notification.InAppNotificationRoot
import com.zalberia.xuance.R
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.services.home.HomeStartParams
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.UserInfo2
import notification.HomeTabState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the running home, the star-luck page (index/fortune) shows a peer's message as the in-app notice; its tap opens the chat. */
class HomeNoticeTest : StubBackendTest() {
    private fun idle(ms: Long = 2000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun imUser(u: AppUser) = UserInfo2(u.uid, u.nickname, u.avatar, u.sex, u.starName, u.mbti)

    private fun <T> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun aPeersMessageOnThePageOpenedFromHomeShowsTheNoticeAndItsTapOpensTheChat() {
        val app = RuntimeEnvironment.getApplication()
        ImInitializer().initPush(true)
        EMStandInServer.reset()
        val peer = login("13900000031")
        val me = login("13900000032")
        AccountComponent.currentUser = me
        consentedHome()
        ImUserController.login("test")
        val home = Robolectric.buildActivity(
            HomeActivity::class.java,
            HomeActivity.buildIntentFromContext(app, HomeStartParams(HomeTab.Main, false)),
        ).setup().get()
        idle()

        // The star-luck value on the home tab opens this route.
        Route.Fortune().open(home)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        val peerClient = EMClient().apply {
            loginWithToken(ChatManager2.config.getTokenFor(peer.uid!!), peer.token, object : EMCallBack {
                override fun onSuccess() {}
                override fun onError(code: Int, error: String?) = throw AssertionError(error)
            })
        }
        peerClient.chatManager().sendMessage(with(IMBizMessageConverter) {
            MessageBody2.TextBody("在吗").createMessage("1", "g", imUser(me), imUser(peer))
                .toEMMessage("1", "g", ChatManager2.config.getTokenFor(me.uid!!))
        })
        idle(100)

        val notice = find(page.currentFragment!!.requireView(), InAppNotificationRoot::class.java)!!
        notice.findViewById<View>(HomeTabState.containerId).performClick()
        idle(1000)
        assertEquals(Chat1v1Activity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
