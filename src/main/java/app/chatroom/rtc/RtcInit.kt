/*
 * Global entry point for the RTC layer. init must run before anything reads config: it stores the
 * config, sets up the chat SDK with the environment's app key and auto-login off, and attaches a
 * connection logger. In debug builds it also forwards SDK logs and logs each login-state change.
 * login and logout hand over to the IM user controller, and registerGsonAdapters adds the custom
 * adapters the RTC data types need.
 */
package app.chatroom.rtc

import app.chat.content.FileType
import app.chat.content.FileTypeTypeAdapter
import app.chat.content.GiftMode
import app.chat.content.GiftModeTypeAdapter
import app.monitor.CollectScope
import app.rtc.micqueue.MicType
import app.rtc.micqueue.MicTypeAdapter
import com.google.gson.GsonBuilder
import io.agora.ConnectionListener
import io.agora.chat.ChatClient
import io.agora.chat.ChatOptions
import kotlinx.coroutines.flow.onEach

object RtcInit {
    /**
     * Set only by init; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var config: RtcConfig

    val imManager: RtcImUserController = RtcImUserController

    private class ConnectionLogger : ConnectionListener {
        override fun onConnected() {
            config.log("im connect success")
        }

        override fun onDisconnected(code: Int) {
            config.log("im disconnect code:$code")
        }
    }

    private fun logChatSdk(log: String) {
        config.logChatSdk("chat sdk log, $log")
    }

    fun init(voiceConfig: RtcConfig) {
        // Assigned first because the options block and listeners below read config.
        config = voiceConfig

        ChatClient.getInstance().run {
            init(
                voiceConfig.context,
                ChatOptions().apply {
                    setAppKey(config.environment.imAppKey)
                    // With auto-login off, the SDK signs in only when login is called.
                    setAutoLogin(false)
                }
            )

            addConnectionListener(ConnectionLogger())

            if (config.isDebug) {
                addLogListener { logChatSdk(it) }

                CollectScope.collect(
                    flow = imManager.stateFlow.onEach { state ->
                        config.log("im login state changed:${state.state}")
                    }
                )
            }
        }
    }

    fun login(source: String) {
        imManager.loginIfNeeded(source)
    }

    fun logout(source: String) {
        imManager.logout(source)
    }

    /**
     * Adds MicType, GiftMode and FileType adapters to the caller's builder; the caller builds the
     * Gson itself.
     */
    fun registerGsonAdapters(gsonBuilder: GsonBuilder) {
        gsonBuilder.registerTypeAdapter(MicType::class.java, MicTypeAdapter())
        gsonBuilder.registerTypeAdapter(GiftMode::class.java, GiftModeTypeAdapter())
        gsonBuilder.registerTypeAdapter(FileType::class.java, FileTypeTypeAdapter())
    }
}
