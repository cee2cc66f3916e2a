/*
 * Hooks the chat room feature into app start-up. init filters the AccountService event flow down
 * to ProfileState.Empty events and closes the DorvaRelWindowManager window with reason "logout"
 * for each one. The resulting flow is handed to CollectScope.collect.
 */
package app.chatroom

import android.content.Context
import account.AccountService
import app.monitor.CollectScope
import app.dorvarel.DorvaRelWindowManager
import app.user.ProfileState
import callbacks.ContextInitializer
import callbacks.ServiceLocator
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach

class ChatRoomAppLike : ContextInitializer {
    override fun init(appContext: Context) {
        run {
            val cscope = CollectScope

            val eventFlow = ServiceLocator.get(AccountService::class.java).eventFlow

            // Close the floating room window when the user logs out
            val logoutEvt = eventFlow.filterIsInstance<ProfileState.Empty>()
            // onEach only attaches the action; nothing runs until cscope collects the flow.
            logoutEvt.onEach {
                DorvaRelWindowManager.close("logout", "")
            }.let { cscope.collect(it) }
        }
    }
}
