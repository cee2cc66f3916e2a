package app.push

import app.account.AccountServiceImpl
import app.core.AppConfig
import app.core.AppContextHolder
import com.heytap.msp.push.HeytapPushManager

class PushInitializer : AccountServiceImpl {
    override fun initPush(publishDebug: Boolean) {
        // publishDebug carries SdkInitializer.refresh's force flag; debug logging follows AppConfig.debug.
        HeytapPushManager.init(AppContextHolder.application, AppConfig.debug)
    }
}
