package app.push

import app.account.AccountServiceImpl
import app.core.AppContextHolder
import com.heytap.msp.push.HeytapPushManager

class PushInitializer : AccountServiceImpl {
    override fun initPush(publishDebug: Boolean) {
        // publishDebug is ignored here; the flag passed to init is always true.
        HeytapPushManager.init(AppContextHolder.application, true)
    }
}
