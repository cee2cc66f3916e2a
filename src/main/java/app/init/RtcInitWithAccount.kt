/*
 * Keeps the RTC session in step with the account. init logs in at once if a user is present, then
 * subscribes to account events to log in on LoggedIn and log out on Empty.
 */
package app.init

import account.AccountService
import app.chatroom.rtc.RtcInit
import app.monitor.launchShareIn
import app.user.ProfileState
import callbacks.ServiceLocator
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

object RtcInitWithAccount {

    fun init() {
        val accountService = ServiceLocator.getTypeService(AccountService::class.java)
        // Handles a user who is already present when init runs.
        if (accountService.user != null) {
            RtcInit.login("app start")
        }
        accountService.eventFlow.filterIsInstance<ProfileState.LoggedIn>()
            .onEach { s -> RtcInit.login("user login(${s.user.nickname})") }
            .launchShareIn()

        accountService.eventFlow.filterIsInstance<ProfileState.Empty>()
            .onEach {
                RtcInit.logout("user logout")
            }
            .launchShareIn()
    }
}
