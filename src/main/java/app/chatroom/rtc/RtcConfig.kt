/*
 * Supplies the RTC layer with its Android context, mic service, IM environment, Gson, debug flag,
 * log sinks and user signatures; RtcInit.init stores one instance that all RTC code reads.
 */
package app.chatroom.rtc

import android.content.Context
import com.google.gson.Gson

interface RtcConfig {
    val context: Context

    val micService: RtcMicService

    val environment: RtcImConfig

    /** The signed-in user's uid. */
    val appId: String

    /** The signed-in user's nickname. */
    val appKey: String

    fun gson(): Gson

    val isDebug: Boolean

    fun log(msg: String)

    /** Debug log. */
    fun setToken(msg: String)

    fun logError(msg: String)

    fun getUserSign(userId: String): String

    fun logLazy(callback: () -> String)

    fun logChatSdk(msg: String)

}
