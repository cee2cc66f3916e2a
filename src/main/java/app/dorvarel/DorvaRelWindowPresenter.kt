/*
 * Drives a floating room window: it loads the room avatar and an effect image, waits for the room
 * to be disbanded, and reopens the full chat room when tapped. onViewAttached must run before
 * onAttach, because onAttach uses the image views that onViewAttached assigns. The lateinit fields
 * must be set before either call. Both the disband path and a tap end in
 * DorvaRelWindowManager.close.
 */
package app.dorvarel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.activity.ActivityTracker
import app.binding.AppStatistics
import app.chatroom.Drawables
import app.chatroom.R
import app.chatroom.RoomEvents
import app.chatroom.rtc.RtcEngine2
import app.chatroom.rtc.RtcEngineError
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageloader.loadResource
import app.imageloader.loadUrl
import app.monitor.dpToPxInt
import app.monitor.isActivityAlive
import app.monitor.launchOnMain
import app.monitor.orFalse
import app.monitor.setDuplicateClickListener
import app.rtc.micqueue.RtcMultiMicQueue
import app.rtc.room.RoomLeaveType
import app.toast.showToast
import app.transform.CircleCropProvider
import callbacks.ServiceLocator
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import account.AccountService
import kotlinx.coroutines.flow.first
import presenter.Presenter
import pressfeedback.pressStyle

class DorvaRelWindowPresenter : Presenter() {

    lateinit var startParams: ChatRoomStartParams
    lateinit var rtcEngine: RtcEngine2
    lateinit var context: Context
    var windowController: DorvaRelWindow? = null
    lateinit var appStatistics: AppStatistics

    private lateinit var avatarView:ImageView
    private lateinit var effectView:ImageView

    /**
     * Read once when the presenter is built, so a later account change is not seen here.
     */
    private val currentUser: AppUser? = ServiceLocator.get(AccountService::class.java).user

    override fun onAttach() {
        super.onAttach()
        // A null avatar URL is passed as an empty string; the image is a 56dp square, cropped to a
        // circle.
        avatarView.loadUrl(startParams.room.avatarUrl ?: "", ImageSize(56.dpToPxInt(), 56.dpToPxInt()), ImageOption().centerCrop().transform(CircleCropProvider()))
        effectView.loadResource(Drawables.dorvaRelEffect, ImageOption().centerCrop())
        bindJob(launchOnMain {
            // 监听其他事件，关闭浮窗
            rtcEngine.roomController.observeState().first {
                it is RtcEngineError.RoomDestroy && it.source == RoomLeaveType.Disband
            }
            showToast("${startParams.room.nameCn ?: ""}" + "已经被解散")
            // Only an RtcMultiMicQueue controller is checked; any other controller casts to null,
            // orFalse turns that into false, and no mic-down event is tracked.
            if ((rtcEngine.micController as? RtcMultiMicQueue)?.isOnMic().orFalse()) {
                // With no signed-in user, the uid is tracked as an empty string.
                with(RoomEvents) { appStatistics.trackMicDown(startParams.room, "close", currentUser?.uid ?: "") }
            }
            DorvaRelWindowManager.close("float room not exist", "")
        })
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        effectView = view.findViewById(R.id.room_float_avatar_effect)
        avatarView = view.findViewById(R.id.room_float_avatar)

        view.pressStyle(true) {}

        view.setDuplicateClickListener {
            val activity = ActivityTracker.currentActivity
            // The tracked activity is used only while it is alive; otherwise the stored context
            // starts the room.
            when {
                activity == null -> {
                    joinRoom(context)
                }

                activity.isActivityAlive() -> {
                    joinRoom(activity)
                }

                else -> {
                    joinRoom(context)
                }
            }
        }
    }

    private fun joinRoom(context: Context) {
        // bindEngine stores this engine in RtcEngineHolder and returns its hash id, so the room
        // screen can look up the same engine with findEngine.
        val intent = ChatRoomActivity.createIntent(context, ChatRoomStartParams(startParams.room, RtcEngineHolder.bindEngine(rtcEngine)))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // The window closes only after startActivity has been called.
        DorvaRelWindowManager.close("joinRoom(${startParams.room.nameCn})", startParams.room.uid)
    }

}
