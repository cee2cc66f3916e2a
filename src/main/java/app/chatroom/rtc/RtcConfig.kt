package app.chatroom.rtc

import android.content.Context
import com.google.gson.Gson

/**
 * Host-supplied settings and callbacks, stored by RtcInit.init. isDebug gates the extra flow and
 * SDK logging.
 */
interface RtcConfig {
    val context: Context

    val logLevel: RtcMicService

    val environment: RtcImConfig

    val appId: String

    val appKey: String

    val gson3: Gson

    val isDebug: Boolean

    fun log(msg: String)

    fun setToken(msg: String)

    fun getUserSign(userId: String): String

    fun fetchToken(callback: () -> String)

    fun setUserId(userId: String)

}
