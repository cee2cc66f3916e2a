package app.chat2

import account.AccountService
import app.account.AccountServiceImpl
import app.chat3.ImUserController
import app.im.config.ChatManager2
import app.monitor.launchShareIn
import app.user.ProfileState
import callbacks.ServiceLocator
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

/**
 * Starts the 1:1 IM when the SDKs may start (SdkInitializer.refresh calls initPush) and keeps the IM login with the account:
 * logged in at once when a user is, then on each login, and logged out on logout.
 */
class ImInitializer : AccountServiceImpl {
    override fun initPush(publishDebug: Boolean) {
        if (started) return
        started = true
        ChatManager2.init(ImChatConfig())
        val accountService = ServiceLocator.getTypeService(AccountService::class.java)
        if (accountService.user != null) {
            ImUserController.login("app start")
        }
        accountService.eventFlow.filterIsInstance<ProfileState.LoggedIn>()
            .onEach { s -> ImUserController.login("user login(${s.user.nickname})") }
            .launchShareIn()
        accountService.eventFlow.filterIsInstance<ProfileState.Empty>()
            .onEach { ImUserController.logout("user logout") }
            .launchShareIn()
    }

    companion object {
        private var started = false
    }
}
