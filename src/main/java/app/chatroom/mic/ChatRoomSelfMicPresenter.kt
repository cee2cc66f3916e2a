/*
 * Drives the current user's mic panel in a chat room while the room engine runs. onViewAttached
 * binds the views and click handlers. onAttach waits for the engine's Ok state before starting the
 * mic, and keeps the queue count and the on-mic user's avatar and name in step with the queue
 * flow. Starting the mic may first need the record permission, asked through an in-app alert and
 * then the system request. The public lateinit fields must be set, and onViewAttached must have
 * run, before onAttach reads them.
 */
package app.chatroom.mic

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.mic.RoomMicQueuePop
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment

import app.R
import dialog.alert.AlertListener
import app.dialog4.DialogListenerAdapter
import app.dialog4.DialogStyle
import app.imageloader.loadUrl
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import permissions.PermissionGroup
import permissions.PermissionRequester
import presenter.Presenter
import pressfeedback.applyPressScale
import app.core.ResourceHelper
import app.chatroom.rtc.RtcEngineError
import app.chatroom.rtc.RtcEngine2
import app.toast.showToast
import app.transform.CircleCropProvider
import app.monitor.hideView
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.monitor.resumeIfActive
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.monitor.dpToPxInt
import app.monitor.toFilteredNonNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.math.min

class ChatRoomSelfMicPresenter : Presenter() {

    lateinit var activity: BaseActivity
    lateinit var startParams: ChatRoomStartParams
    lateinit var rtcEngine: RtcEngine2
    lateinit var currentLoginUid: String

    /**
     * Assigned in onViewAttached; onAttach reads muteView right away and the queue collector
     * writes the other three.
     */
    private lateinit var micAvatarView: ImageView
    private lateinit var micNicknameView: TextView
    private lateinit var micCntView: TextView
    private lateinit var muteView: View

    @SuppressLint("MissingPermission")
    private fun startMic() {
        bindJob(launchOnMain {
            var hasPermission = PermissionRequester.isActivityGroupGranted(activity, PermissionGroup.Record)
            if (hasPermission) {
                rtcEngine.micController.toMic(rtcEngine.roomController.isSelfMuted())
                return@launchOnMain
            }
            // Ask the user first; the system permission request only follows a confirmation.
            val res = suspendCancellableCoroutine<Boolean> { continuation ->
                ChatRoomAlertComponent.show(activity, "reqRecordPermission", AlertDialogComponentParams(
                    content = ResourceHelper.getString(R.string.record_permission_content)
                )) {

                    setCallback {
                        // Tapping outside does not close the alert, but back does, and that
                        // reaches onDismiss.
                        style = DialogStyle(enableBackPress = true, enableClickBgClose = false)
                        // Closing it with back answers no, so the wait ends.
                        listener(object : DialogListenerAdapter() {
                            override fun onDismiss() = continuation.resumeIfActive(false)
                        })
                    }

                    setListener(object : AlertListener {
                        override fun onPositive(dialog: PresenterDialogFragment) {
                            continuation.resumeIfActive(true)
                        }

                        override fun onNegative(dialog: PresenterDialogFragment) {
                            continuation.resumeIfActive(false)
                        }
                    })
                }
            }
            // A declined or dismissed alert shows a toast and returns without making the system
            // request.
            if (!res) {
                showToast("缺少录音权限")
                return@launchOnMain
            }
            // Only a granted result puts the user on mic; a denial shows the same toast as a
            // declined alert.
            val result = PermissionRequester.requestPermissionGroup(activity, PermissionGroup.Record)
            if (result.granted) {
                rtcEngine.micController.toMic(rtcEngine.roomController.isSelfMuted())
            } else {
                showToast("缺少录音权限")
            }
        })
    }

    override fun onAttach() {
        super.onAttach()
        bindJob(launchOnMain {
            // The mic is started once the engine reports the joined event.
            rtcEngine.roomController.observeState().filter { it == RtcEngineError.Ok }.first()

            startMic()
        })

        // Only the starting value comes from the engine; after that, clicks flip the toggle
        // locally.
        muteView.isSelected = rtcEngine.roomController.isSelfMuted()

        val queueStateFlow = rtcEngine.micController.observeQueue()

        bindJob(queueStateFlow.map { it.queue }.onEach { queue ->
            micCntView.text = "麦序 ${min(99, queue.size)}"


            // Only the queue head counts, and only when it is on mic. An empty queue or a head not
            // on mic falls to the placeholder avatar and fixed label.
            queue.firstOrNull().toFilteredNonNull { item -> item.isOnMic() }
                .ifPresent {
                    val item = it

                    // A null avatar becomes an empty URL; the image is loaded as a 56dp circle
                    // crop.
                    micAvatarView.loadUrl(
                        item.avatar ?: "",
                        ImageSize(56.dpToPxInt(), 56.dpToPxInt()),
                        ImageOption().centerCrop().transform(CircleCropProvider())
                    )
                    micNicknameView.text = item.nickname ?: ""
                }
                .orElse {
                    micAvatarView.setImageResource(R.drawable.room_mic_empty_avatar)
                    micNicknameView.text = "解惑沙发"
                }
        }.launchShareIn())
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        micAvatarView = view.findViewById<ImageView>(R.id.room_mic_avatar).apply {
            applyPressScale(false)
        }

        view.findViewById<View>(R.id.room_mic_bg).hideView()

        micNicknameView = view.findViewById(R.id.room_mic_name)

        micCntView = view.findViewById(R.id.room_mic_queue_entrance_txt)

        // Opens the queue popup as the room owner, with no-op request and leave actions.
        view.findViewById<View>(R.id.room_mic_queue_entrance).setDuplicateClickListener {
            RoomMicQueuePop.show(
                rtcEngine = rtcEngine,
                startParams = startParams,
                activity = activity,
                isSelfRoom = true,
                currentLoginUid = currentLoginUid,
                reqAction = {},
                leaveAction = {}
            )
        }

        muteView = view.findViewById<View>(R.id.room_mic_mute).apply {
            showView()
            applyPressScale(false)
            setDuplicateClickListener {
                // Selected means muted, so a click while selected unmutes. The flag flips after
                // the call whatever the engine does with it.
                if (isSelected) {
                    rtcEngine.roomController.muteSelf(false, "click")
                } else {
                    rtcEngine.roomController.muteSelf(true, "click")
                }
                isSelected = !isSelected
            }
        }
    }
}
