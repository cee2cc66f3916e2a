/*
 * Drives the speaking and mic-state effects for a chat room's anchor and current mic user from the
 * RTC engine. onAttach registers a volume listener for the room owner's uid. It also follows the
 * mic-user flow to move a second volume listener from the previous user to the new one, and maps
 * the same flow to an on-mic flag that swaps the center image. The three ImageViews are lateinit
 * and are assigned in onViewAttached, so any callback that fires before then throws
 * UninitializedPropertyAccessException. rtcEngine, startParams and fragment are lateinit too and
 * must be set before onAttach runs.
 */
package app.chatroom.mic

import android.view.View
import android.widget.ImageView
import app.chatroom.Drawables
import app.chatroom.R
import app.chatroom.rtc.RtcEngine2
import app.imageloader.loadResource
import app.monitor.withPrevious
import app.monitor.launchShareIn
import app.monitor.orFalse
import app.monitor.toFilteredNonNull
import app.rtc.room.ResultCallback
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.fragment.BaseFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import presenter.Presenter

class ChatRoomMicEffectPresenter : Presenter() {

    private lateinit var micCenterEffectView: ImageView
    private lateinit var micAvatarEffectView: ImageView
    private lateinit var anchorAvatarEffectView: ImageView

    lateinit var rtcEngine: RtcEngine2
    lateinit var startParams: ChatRoomStartParams
    lateinit var fragment: BaseFragment
    override fun onAttach() {
        super.onAttach()

        // 监听主持人话筒的信号强度
        rtcEngine.roomController.setMicUserVolumeListener(startParams.room.uid ?: "",
            object : ResultCallback {
                // A positive status shows the speaking effect. A status of 0 or any negative value
                // clears the image; for example, status 0 removes the drawable.
                override fun onStatusChanged(status: Int) {
                    if (status > 0) {
                        anchorAvatarEffectView.loadResource(
                            Drawables.mic_speaking_effect
                        )
                    } else {
                        anchorAvatarEffectView.setImageDrawable(null)
                    }
                }
            })
        // Removal uses the same uid fallback as registration, so when the room uid is absent, both
        // registration and removal use the empty-string key.
        runWhenAttached {
            rtcEngine.roomController.removeMicUserVolumeListener(startParams.room.uid ?: "")
        }

        // 监听当前麦上用户的信号强度
        bindJob(
            rtcEngine.micController.observeMicUser()
                .distinctUntilChanged { prev, curr ->
                    prev?.uid == curr?.uid
                }
                .withPrevious()
                .onEach { (prev, curr) ->
                    // 停止之前的人的监听
                    micAvatarEffectView.setImageDrawable(null)
                    // distinctUntilChanged compares only uids, so updates for the same user do not
                    // re-register. withPrevious pairs each new user with the previous one, whose
                    // listener is removed here; "" is used when there was no previous user.
                    rtcEngine.roomController.removeMicUserVolumeListener(prev?.uid ?: "")
                    // A null or empty uid registers nothing, so the avatar effect stays cleared.
                    curr?.uid.toFilteredNonNull { it.isNotEmpty() }.ifPresent {
                        rtcEngine.roomController.setMicUserVolumeListener(it, object : ResultCallback {
                            override fun onStatusChanged(status: Int) {
                                if (status > 0) {
                                    micAvatarEffectView.loadResource(
                                        Drawables.mic_speaking_effect
                                    )
                                } else {
                                    micAvatarEffectView.setImageDrawable(null)
                                }
                            }
                        })
                    }
                }
                .launchShareIn()
        )

        // This flow does not filter by uid, so every emission re-evaluates isOnMic. A null mic
        // user counts as off and shows the idle center image.
        bindJob(
            rtcEngine.micController.observeMicUser()
                .map { it?.isOnMic().orFalse() }
                .onEach {
                    if (it) {
                        micCenterEffectView.loadResource(
                            resId = Drawables.mic_center_active_effect
                        )
                    } else {
                        micCenterEffectView.setImageResource(Drawables.mic_center_idle)
                    }
                }
                .launchShareIn()
        )
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        micCenterEffectView = view.findViewById(R.id.room_anchor_broadcast_image)
        micAvatarEffectView = view.findViewById(R.id.room_mic_avatar_effect)
        anchorAvatarEffectView = view.findViewById(R.id.room_anchor_avatar_effect)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Removes the listener of whoever is on the mic right now, matching the registration made
        // in the mic-user flow. The anchor's listener is not removed here.
        rtcEngine.micController.micUser?.uid.toFilteredNonNull { it.isNotEmpty() }.ifPresent {
            rtcEngine.roomController.removeMicUserVolumeListener(it)
        }
    }
}
