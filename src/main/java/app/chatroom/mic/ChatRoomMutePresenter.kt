/*
 * Shows or hides mute badges over the room owner's avatar and the current mic user's avatar,
 * driven by mute callbacks that the RTC room controller delivers per uid. onAttach registers a
 * fixed listener for the owner and follows the mic-user flow, moving a second listener whenever
 * the mic user's uid changes. onViewAttached supplies both badge views, which the callbacks touch.
 */
package app.chatroom.mic

import android.view.View
import app.chatroom.R
import app.chatroom.rtc.RtcEngine2
import app.core.ResourceHelper
import app.monitor.dpToPx
import app.monitor.hideView
import app.monitor.launchShareIn
import app.monitor.showView
import app.monitor.toFilteredNonNull
import app.monitor.withPrevious
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import presenter.SelfRoomRef
import drawable.ShapeBuilder

/*判断他人是否麦上静音*/
class ChatRoomMutePresenter: Presenter(){

    /**
     * Uid of the latest mic user, kept so the cleanup block can remove that user's listener; null
     * when nobody is on the mic.
     */
    private var lastMuteUserId: String? = null

    /**
     * Must be assigned before onAttach, which reads it straight away.
     */
    lateinit var rtcEngine: RtcEngine2

    lateinit var startParams: ChatRoomStartParams

    private var muteState: SelfRoomRef<Boolean>? = null

    private lateinit var anchorAvatarMuteView: View

    private lateinit var userAvatarMuteView: View

    /**
     * The owner's listener is registered once. An owner without a uid is keyed by the empty
     * string, and removal uses the same key.
     */
    override fun onAttach() {
        super.onAttach()

        //监听房主
        rtcEngine.roomController.setMicUserMuteListener(
            startParams.room.uid ?: ""
        ){
            mute->
            if (mute) {

                anchorAvatarMuteView.showView()

            } else {

                anchorAvatarMuteView.hideView()

            }
        }

        runWhenAttached {
            rtcEngine.roomController.removeMicUserMuteListener(
                startParams.room.uid ?: ""
            )
            lastMuteUserId?.let { rtcEngine.roomController.removeMicUserMuteListener(it) }
        }

        // Only a change of uid passes the filter, so repeated emissions for the same user don't
        // re-register its listener. Each change arrives paired with the previous user.
        bindJob(
            rtcEngine.micController.observeMicUser().distinctUntilChanged{
                previous,current->
                previous?.uid == current?.uid
            }.withPrevious()
            .onEach{
                pair->
                val oldUser = pair.first

                val newUser = pair.second

                // A null previous user leads to removing the empty-string key.
                rtcEngine.roomController.removeMicUserMuteListener(
                    oldUser?.uid ?: ""
                )

                lastMuteUserId = newUser?.uid

                // Cleared before switching, so the new user doesn't show the previous user's badge
                // until its own callback reports.
                userAvatarMuteView.hideView()

                // Only listen for a new user with a non-empty id
                newUser?.uid
                    .toFilteredNonNull { id-> id.length > 0 }
                    .ifPresent { userId ->
                        rtcEngine.roomController.setMicUserMuteListener(
                            userId
                        ) {
                            mute ->
                            if (mute) {

                                userAvatarMuteView.showView()

                            } else {

                                userAvatarMuteView.hideView()

                            }
                        }
                    }


            }
            .launchShareIn()
        )
    }

    /**
     * Both badges get the same rounded background.
     */
    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        view.findViewById<View>(R.id.anchor_avatar_mute).apply {

            background = ShapeBuilder.shape{
                radius(100f.dpToPx())
                solidColor(ResourceHelper.getColor(R.color.mute_background))
            }

            anchorAvatarMuteView = this
        }

        view.findViewById<View>(R.id.user_avatar_mute).apply {

            background = ShapeBuilder.shape{
                radius(100f.dpToPx())
                solidColor(ResourceHelper.getColor(R.color.mute_background))
            }

            userAvatarMuteView = this
        }
    }
}
