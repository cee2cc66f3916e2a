/*
 * Holds the room float window as a pair of start parameters and window, and offers open, close and
 * lookup over it plus overlay permission checks and requests. open builds and shows a
 * DorvaRelWindow, then posts the pair. close destroys the held window with the given owner id and
 * posts null.
 */
package app.dorvarel

import android.app.Activity
import android.content.Context
import app.chatroom.RoomLog
import app.chatroom.rtc.RtcEngine2
import app.monitor.NullableValueHolder
import app.window.OverlayPermissionHelper
import app.window.listener.OverlayPermissionListener
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams

/** 房间浮窗管理 */
public object DorvaRelWindowManager {
    /**
     * getRoom reads latestValue, and both open and close replace the pair through post.
     */
    private val currentRoom: NullableValueHolder<Pair<ChatRoomStartParams, DorvaRelWindow>> = NullableValueHolder(null)
    public fun getRoom(): Pair<ChatRoomStartParams, DorvaRelWindow>? = currentRoom.latestValue

    /** 获取房间开始参数 */
    public fun getStartParams(): ChatRoomStartParams? = getRoom()?.first

    /** 关闭房间浮窗 */
    public fun close(source: String, targetOwnerId: String?) {
        RoomLog.logInfo("close float window $source")
        // If nothing is held, destroy is skipped but the holder is still set to null.
        val room = getRoom()
        // targetOwnerId becomes destroy's source; when it equals the room owner uid, exit or
        // disband is skipped and only window teardown runs.
        room?.second?.destroy(targetOwnerId)
        currentRoom.post(null)
    }

    /** 是否有浮窗权限 */
    public fun hasOverlayPermission(context: Context): Boolean {
        return OverlayPermissionHelper.hasPermission(context)
    }

    /**
     * 请求显示浮窗权限
     *
     * @param activity activity 层
     * @param onResult 处理结果回调
     */
    public fun requestOverlayPermission(activity: Activity, onResult: (Boolean) -> Unit) {
        // A throw while requesting is passed to the caller as a denial through onResult(false)
        // instead of propagating.
        try {
            OverlayPermissionHelper.request(activity, OverlayPermissionCallback(onResult))
        } catch (error: Throwable) {
            onResult(false)
        }
    }

    /**
     * 打开房间浮窗
     *
     * @param startParams 开始参数（含房间信息）
     * @param rtcEngine RTC 引擎
     */
    public fun open(startParams: ChatRoomStartParams, rtcEngine: RtcEngine2) {
        val dorvaRelWindow = DorvaRelWindow(startParams, rtcEngine)
        dorvaRelWindow.show()
        // The pair is posted only after show has run.
        currentRoom.post(startParams to dorvaRelWindow)
    }

    /** 权限监听转发 */
    private class OverlayPermissionCallback(
        private val onResult: (Boolean) -> Unit,
    ) : OverlayPermissionListener {
        override fun onPermissionResult(granted: Boolean) {
            // Passes the granted flag unchanged to the lambda given to requestOverlayPermission.
            onResult(granted)
        }
    }
}
