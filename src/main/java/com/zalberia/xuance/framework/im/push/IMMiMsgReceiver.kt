/*
 * Handles a tap on a Xiaomi push notification by parsing its content as JSON, building a
 * ChatMessageRef from keys f, t, m and e, and handing it to ChatManager2, then always deferring to
 * the base receiver.
 */
package com.zalberia.xuance.framework.im.push

import android.content.Context
import app.im.config.ChatManager2
import app.im.push.ChatMessageRef
import com.hyphenate.push.platform.mi.EMMiMsgReceiver
import com.xiaomi.mipush.sdk.MiPushMessage
import org.json.JSONObject

/**
 * 小米推送通知点击处理
 */
class IMMiMsgReceiver : EMMiMsgReceiver(){
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage) {
        try {
            // Non-JSON content or a missing key throws here; the catch only logs, so super still
            // runs.
            val json = JSONObject(message.content)
            val t = json.getString("t")
            val f = json.getString("f")
            val m = json.getString("m")
            val e = json.get("e")
            val msg = ChatMessageRef(f,t,m,e)
            ChatManager2.config.setEventListener(msg)
            ChatManager2.config.log("mi push click msg:${msg.describe()}")
        } catch (e: Throwable) {
            ChatManager2.config.logError("mi push click handle error:${e.message}")
        }
        super.onNotificationMessageClicked(context, message)
    }
}
