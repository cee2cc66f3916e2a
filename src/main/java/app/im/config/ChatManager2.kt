/*
 * Sets up the chat SDK for the app. init keeps the supplied ChatConfig, configures and starts
 * EMClient together with the push modules, then watches the repository's login state and registers
 * the message listener. Every later call that reads config, such as onPushTokenReceived, needs
 * init to have run first.
 */
package app.im.config

import annotations.DeserializeExcludeStrategy
import annotations.SerializeExcludeStrategy
import app.chat3.ChatMessageRepository
import app.chat3.ImUserController
import app.chat3.LoginState
import app.core.AppConfig
import app.im.push.ImPush
import app.monitor.launchShareIn
import com.google.gson.GsonBuilder
import com.heytap.msp.push.HeytapPushManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.push.EMPushType
import im.biz.IMBizMessage
import im.biz.IMBizMessageConverter
import kotlinx.coroutines.flow.onEach

object ChatManager2 {

    /**
     * Set by init. Reading it earlier, for example through onPushTokenReceived, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: ChatConfig

    fun logout() {
        ImPush.initHuaweiPushFromApp()
    }

    fun init(config: ChatConfig) {
        this.config = config
        // 环信IM配置SDK
        val options = EMOptions()
        options.appKey = config.appKey
        // 登陆逻辑由各App层进行控制，关闭SDK的自动登录
        options.setAutoLogin(false)
        // This must be set before EMClient.init below, because that call receives these options.
        options.pushConfig = ImPush.buildPushConfig()
        // 初始化OPPO推送
        HeytapPushManager.init(this.config.appContext, AppConfig.debug)
        // 使用AppKey初始化SDK
        EMClient.getInstance().init(config.appContext, options)
        // Attaches ImUserController's connection listener once the SDK has been initialised with
        // the options above.
        EMClient.getInstance().addConnectionListener(ImUserController.connectionListener)
        ImPush.init()

        ChatMessageRepository.getSource() // lazy
        ChatMessageRepository.getSource().stateFlow.onEach {
            config.log("user state changed ${it.description}")
            // This runs for every emitted state. Only LoggedInState refreshes the push style, and
            // every other state is just logged.
            if (it == LoginState.LoggedInState) {
                ImPush.updatePushStyle()
            }
        }.launchShareIn()

        ChatMessageRepository.registerMessageListener()

    }

    /**
     * Reads config first, so it fails before init. The token is then forwarded to ImPush under the
     * given vendor push type.
     */
    fun onPushTokenReceived(type: EMPushType, token: String) {
        config.log("onReceivePushToken ${type.name}, token:$token")
        ImPush.sendPushToken(type, token)
    }

    // for parsing EM Biz message
    fun registerTypeAdapters(builder: GsonBuilder) {
        // Any Gson built from this builder reads and writes IMBizMessage JSON through
        // IMBizMessageConverter.
        builder.registerTypeAdapter(IMBizMessage::class.java, IMBizMessageConverter)
        // MessageBody2's own type field is marked to be left out of its JSON both ways
        builder.addSerializationExclusionStrategy(SerializeExcludeStrategy)
        builder.addDeserializationExclusionStrategy(DeserializeExcludeStrategy)
    }
}
