package app.chat3

import account.AccountService
import account.AccountServiceImpl
import android.app.Activity
import app.config2.AppPreferences
import app.core.AppConfig
import app.home.tabs2.HomeTab
import app.im.config.ChatManager2
import app.user.ProfileState
import app.welvomex.WelvoMexSettings
import callbacks.ServiceLocator
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMStandInServer
import com.soltevel.component.webview.WebViewFragment
import com.zalberia.xuance.app.web.BridgePage
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.main.HomeHostFragment
import com.zalberia.xuance.feature.profile.v3.LoginTestBase
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.UserInfo2
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import stubs.server.Message

/**
 * The 1:1 IM as the program reaches it: the launcher's consent starts it (ImInitializer), the login screens log the
 * account in and the IM follows; a peer is a second stand-in client. Classes run in their own JVM (pom: own-process).
 */
abstract class ImStartBase : LoginTestBase() {
    companion object {
        /**
         * One account service for the JVM, as for a process: the IM starts once per process (ImInitializer) and follows
         * the account service of its start, while Robolectric makes a new Application, and with it one, per test.
         */
        private val shared = AccountServiceImpl()
    }

    @Before
    fun oneAccountService() {
        account = shared
        ServiceLocator.register(AccountService::class.java, lazyOf(shared))
        // the last test's user logs out, and the IM with it
        shared.dispatchEvent(ProfileState.Empty, "test")
        idle()
        EMStandInServer.reset()
        AppPreferences.privacyPolicyVersion = 0 // a first start: no consent yet
        WelvoMexSettings.inWelvoMex = false
        WelvoMexSettings.welvoMexDialogShown = true
    }

    /** Launcher → 同意 → 手机号登录 → phone → SMS code: the screen after login (home for a known account). */
    fun loginFromStart(phone: String): Activity = phoneLogin(consent(), phone)

    /** Launcher → 同意 (the IM starts): the login home. */
    fun consent(): Activity {
        val app = RuntimeEnvironment.getApplication()
        click(open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!), "同意")
        return open(nextStarted())
    }

    /** On the login home: 手机号登录 → phone → SMS code; the screen after login. */
    fun phoneLogin(loginHome: Activity, phone: String): Activity {
        AppConfig.testing = true // the SMS is really requested
        click(loginHome, "手机号登录")
        val phoneScreen = open(nextStarted())
        type(phoneScreen, phone)
        click(phoneScreen, "获取手机验证码")
        click(phoneScreen, "同意")
        val code = open(nextStarted())
        AppConfig.testing = false
        type(code, backend.smsCode(phone)!!)
        return open(nextStarted())
    }

    /** Home's 我的 H5 tab, its page loaded, with the page's side of the bridge. */
    fun minePage(home: Activity): BridgePage {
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
