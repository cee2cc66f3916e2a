package app.chat2

import account.AccountService
import android.content.Context
import app.activity.ActivityTracker
import app.core.AppContextHolder
import app.im.config.ChatConfig
import app.im.config.ChatListener
import app.im.config.ChatStatus
import app.im.config.Credentials
import app.im.config.LoginType
import app.im.config.TokenProvider
import app.im.push.ChatMessageRef
import app.json.GsonProvider
import callbacks.ServiceLocator
import com.google.gson.Gson
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import logging.LogManager
import plugin.ChatPlugin

/**
 * The app's settings for the 1:1 IM (ChatManager2.init): the signed-in account is the IM user, and, as no IM-token
 * endpoint exists, the account's own token is its IM token.
 */
class ImChatConfig : ChatConfig {
    private val account: AccountService get() = ServiceLocator.getTypeService(AccountService::class.java)

    override fun log(msg: String) {
        LogManager.logger.info(TAG, msg)
    }

    /** Called with the failures. */
    override fun logError(tag: String) {
        LogManager.logger.error(TAG, tag)
    }

    /**
     * A tapped vendor push of a message opens the 1:1 chat with its sender from the activity in front, as the in-app
     * notice's tap does (the chat page takes the rest from the history's answer); with none, it is only logged.
     */
    override fun setEventListener(listener: ChatMessageRef) {
        val activity = ActivityTracker.currentActivity ?: return log("push click ${listener.describe()}")
        val user = RecoUser(listener.sendUid.removePrefix(getTokenFor("")), null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null)
        ServiceLocator.get(ChatPlugin::class.java).startChat(Chat1V1StartParam(user, null), activity)
    }

    override val appContext: Context get() = AppContextHolder.application

    override val appKey: String get() = APP_KEY

    /** Used as the push nickname. */
    override val pushAppId: String get() = account.user?.nickname ?: ""

    override val userAgent: String? get() = account.user?.uid

    override val tokenProvider: TokenProvider = object : TokenProvider {
        override suspend fun fetchCredentials(): Result<Credentials> {
            val user = account.user
            val uid = user?.uid
            val token = user?.token
            if (uid.isNullOrEmpty() || token.isNullOrEmpty()) return Result.failure(IllegalStateException("user not login"))
            return Result.success(Credentials(getTokenFor(uid), token))
        }
    }

    /** No vendor push keys are configured. */
    override val chatStatus: ChatStatus = object : ChatStatus {
        override val miLogin: Pair<String, String>? = null
        override val oppoLogin: Pair<String, String>? = null
        override val meizuLogin: Pair<String, String>? = null
        override val isLoggedIn: Boolean = false
        override val isConnected: Boolean = false
        override val isReconnecting: Boolean = false
    }

    override val chatListener: ChatListener = object : ChatListener {
        override fun onServerInfo(host: String, port: Int, code: Int, type: LoginType, info: String) {
            logError("im login failed from $host, attempt $port, ${type.label} $code $info")
        }

        override fun onLoginResult(authorized: Boolean, success: Boolean, errorInfo: String) {
            log("im state logged in:$authorized connected:$success $errorInfo")
        }

        override fun onKicked(from: String, errorInfo: Int) {
            log("im login from $from, attempt $errorInfo")
        }

        override fun onDisconnected(errorInfo: Int) {
            log("im disconnected $errorInfo")
        }

        override fun onConnected() {
            log("im connected")
        }
    }

    override val gson2: Gson get() = GsonProvider.gson

    /** The IM user name of an account, as in the chat room: "xuance" + uid. */
    override fun getTokenFor(uid: String): String = "xuance$uid"

    companion object {
        private const val TAG = "ChatIM"

        /** The Easemob app key is not in the recovered source; the stand-in takes any. */
        private const val APP_KEY = "xuance#im"
    }
}
