package app.chat3

import account.AccountService
import app.home.tabs2.HomeTab
import app.im.config.ChatManager2
import app.user.ProfileState
import callbacks.ServiceLocator
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMStandInServer
import com.soltevel.component.webview.WebViewFragment
import com.zalberia.xuance.app.web.BridgePage
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.main.HomeHostFragment
import com.zalberia.xuance.feature.profile.v3.FromStartTest
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.UserInfo2
import org.junit.After
import org.junit.Before
import stubs.server.Message

/**
 * The 1:1 IM as the program reaches it (FromStartTest): the launcher's consent starts it (ImInitializer), the login
 * screens log the account in and the IM follows; a peer is a second stand-in client. Classes run in their own JVM
 * (pom: own-process).
 */
abstract class ImStartBase : FromStartTest() {
    companion object {
        /**
         * The account service of the JVM's first start, kept for its later tests as for one process: the IM starts once
         * a process (ImInitializer) and follows the account service of that start, while Robolectric makes a new
         * Application, and with it a new one, per test.
         */
        private var first: AccountService? = null
    }

    @Before
    fun firstAccountService() {
        first?.let { ServiceLocator.register(AccountService::class.java, lazyOf(it)) } ?: run { first = ServiceLocator.get(AccountService::class.java) }
        EMStandInServer.reset()
    }

    /** The user logs out at the end, and the IM with it. */
    @After
    fun logout() {
        first!!.dispatchEvent(ProfileState.Empty, "test")
        idle()
    }

    /** Home's 我的 H5 tab, its page loaded, with the page's side of the bridge. */
    fun minePage(home: android.app.Activity): BridgePage {
        val host = (home as HomeActivity).currentFragment as HomeHostFragment
        host.setTab("test", HomeTab.MineH5, null)
        idle()
        return BridgePage((host.getFragment(3) as WebViewFragment).webView).apply { loaded("https://h5.test/#/my/index") }
    }

    fun imUser(u: AppUser) = UserInfo2(u.uid, u.nickname, u.avatar, u.sex, u.starName, u.mbti)

    /** The peer signs in on its own IM client with its account token, as the app's IM login does. */
    fun peerClient(peer: AppUser) = EMClient().apply {
        loginWithToken(ChatManager2.config.getTokenFor(peer.uid!!), peer.token, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) = throw AssertionError(error)
        })
    }

    /** A message in the backend's history, as its msg/send_msg stores one. */
    fun history(from: AppUser, to: AppUser, text: String) =
        Message(backend.nextId(), from.uid!!, to.uid!!, "0", "txt", text, backend.now()).also { synchronized(backend) { backend.messages += it } }

    /** [from]'s app sends [text] to [to]: the backend stores it, then the IM carries it. */
    fun EMClient.says(from: AppUser, to: AppUser, text: String) {
        val id = history(from, to, text).id.toString()
        val group = listOf(from.uid!!, to.uid!!).sorted().joinToString("_")
        chatManager().sendMessage(with(IMBizMessageConverter) {
            MessageBody2.TextBody(text).createMessage(id, group, imUser(to), imUser(from)).toEMMessage(id, group, ChatManager2.config.getTokenFor(to.uid!!))
        })
    }

    /** The user the IM of this device is logged in as, or null. */
    fun imUserName(): String? = EMClient.getInstance().takeIf { it.isLoggedIn }?.currentUser
}
