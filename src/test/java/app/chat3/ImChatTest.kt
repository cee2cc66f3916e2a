package app.chat3

import account.AccountComponent
import account.AccountService
import app.config2.AppPreferences
import callbacks.ServiceLocator
import com.hyphenate.chat.EMStandInServer
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The 1:1 IM follows the account from the program's start. One test: the IM starts once per process. */
class ImChatTest : ImStartBase() {

    @Test
    fun theImLogsInAtAStartWithAStoredAccountAndAfterAPhoneLoginOutOnLogoutAndGivesUpOnARefusedToken() {
        val app = RuntimeEnvironment.getApplication()
        val stored = login("13900000001")
        val other = login("13900000002")
        val refused = login("13900000003")
        // a later start: the consent given and the account stored by an earlier one
        AppPreferences.privacyPolicyVersion = app.getString(R.string.privacy_policy_version).toInt()
        AccountComponent.currentUser = stored
        app.onCreate()
        until("im login at start", 10_000) { imUserName() == "xuance${stored.uid}" }
        val home = launch()

        // the 我的 page's logout: the IM logs out, the login home opens; a phone login logs the IM in again
        minePage(home).call("onLogout", "{}", waitMs = 0)
        until("im logout", 10_000) { imUserName() == null }
        assertEquals(LoginHomeV3Activity::class.java.name, nextStarted().component!!.className)
        val next = loginFromStart("13900000002")
        until("im login", 10_000) { imUserName() == "xuance${other.uid}" }

        // the IM refuses the account's token: three tries, then logged out
        minePage(next).call("onLogout", "{}", waitMs = 0)
        until("im logout", 10_000) { imUserName() == null }
        EMStandInServer.setToken("xuance${refused.uid}", "another-token")
        val states = mutableListOf<LoginState>()
        ImUserController.stateFlow.onEach { states += it }.launchIn(MainScope())
        loginFromStart("13900000003")
        until("im gives up", 10_000) { states.takeLast(2) == listOf(LoginState.LoggingInState, LoginState.LoggedOutState) }
        assertEquals(refused.uid, ServiceLocator.get(AccountService::class.java).user!!.uid)
        assertNull(imUserName())
    }
}
