// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk): no push service runs here, so the SDK never
// gets a client id (getClientid answers null) and the other calls do nothing.
package com.igexin.sdk

import android.content.Context

fun interface IUserLoggerInterface {
    fun log(message: String)
}

class PushManager private constructor() {
    fun setAdvertisingIdEnable(context: Context, enable: Boolean) {}
    fun preInit(context: Context) {}
    fun initialize(context: Context) {}
    fun getClientid(context: Context): String? = null
    fun setDebugLogger(context: Context, logger: IUserLoggerInterface) {}
    fun setBadgeNum(context: Context, num: Int): Boolean = true
    fun sendFeedbackMessage(context: Context, taskId: String?, messageId: String, actionId: Int): Boolean = false

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}
