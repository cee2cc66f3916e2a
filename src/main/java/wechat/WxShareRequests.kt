/*
 * Turns a ShareRequest into a WeChat OpenSDK send request. Link and mini-program shares get a
 * title, a description and a JPEG thumbnail, image shares get only a title, and the scene picks a
 * chat or Moments.
 */
package wechat

import android.graphics.Bitmap
import app.wechat.WxConfigManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.ByteArrayOutputStream

/** The OpenSDK request for a share: links and mini-programs carry the app's thumbnail; a friend share goes to a session, else to Moments. */
internal fun ShareRequest.toReq(): SendMessageToWX.Req {
    val message = when (this) {
        is ShareRequest.Link -> WXMediaMessage(WXWebpageObject().also { it.webpageUrl = link }).also {
            it.title = title
            it.description = desc
            // Each call compresses the configured thumbnail again, so every link or mini-program
            // request pays for one JPEG encode.
            it.thumbData = thumbData()
        }
        is ShareRequest.MiniApp -> WXMediaMessage(WXMiniProgramObject().also {
            it.webpageUrl = link
            it.userName = miniAppId
            it.path = miniAppPath
            it.miniprogramType = miniProgramType
        }).also {
            it.title = title
            it.description = desc
            it.thumbData = thumbData()
        }
        is ShareRequest.Image -> WXMediaMessage(WXImageObject().also { it.imagePath = imagePath }).also {
            it.title = title
        }
    }
    // Mini-program shares always go to a chat session; for links the toFriend flag decides, and
    // for images the toSession flag.
    val toSession = when (this) {
        is ShareRequest.Link -> toFriend
        is ShareRequest.MiniApp -> true
        is ShareRequest.Image -> toSession
    }
    return SendMessageToWX.Req().also {
        // The millisecond timestamp gives each transaction a distinct id, unless two requests are
        // built in the same millisecond.
        it.transaction = "share${System.currentTimeMillis()}"
        it.message = message
        it.scene = if (toSession) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
    }
}

private fun thumbData(): ByteArray = ByteArrayOutputStream().use {
    WxConfigManager.config.thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, it)
    it.toByteArray()
}
