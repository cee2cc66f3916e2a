/*
 * Defines what the chat layer needs from the host app: logging hooks, context, SDK and push keys,
 * a token source, status, listener callbacks and a Gson instance.
 */
package app.im.config

import android.content.Context
import app.im.push.ChatMessageRef
import com.google.gson.Gson

/**
 * chat config interface
 */
interface ChatConfig {
    fun log(msg: String)

    fun logError(tag: String)

    fun setEventListener(listener: ChatMessageRef)

    val appContext: Context

    val appKey: String

    val pushAppId: String

    val userAgent: String?

    val tokenProvider: TokenProvider

    val chatStatus: ChatStatus

    val chatListener: ChatListener

    val gson2: Gson

    fun getTokenFor(uid: String): String
}
