/*
 * Shows network-quality icons for an anchor slot and a mic-user slot. onAttach registers a quality
 * listener on the RTC room controller and watches the mic queue, using the ImageViews bound in
 * onViewAttached. In one's own room the logged-in uid owns the anchor slot, otherwise the room's
 * uid does. Another uid updates the mic slot only if it matches micController.micUser. All other
 * callbacks are dropped.
 */
package app.chatroom.mic

import android.view.View
import android.widget.ImageView
import app.chatroom.Drawables
import app.chatroom.R
import app.chatroom.rtc.RtcEngine2
import app.monitor.hideView
import app.monitor.launchShareIn
import app.monitor.showView
import app.rtc.room.NetworkQuality
import app.rtc.room.NetworkQualityListener
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import presenter.SelfRoomRef

class RoomMicUserNetStatePresenter : Presenter() {

    lateinit var rtcEngine: RtcEngine2

    lateinit var startParams: ChatRoomStartParams

    lateinit var selfRoom: SelfRoomRef<Boolean>

    lateinit var currentLoginUid: String

    private lateinit var anchorNetView: ImageView
    private lateinit var micNetView: ImageView

    override fun onAttach() {
        super.onAttach()
        // This one listener instance goes to both addRoomListener and the removal block, so
        // removal targets exactly it.
        val roomListener = object : NetworkQualityListener {
            override fun onQualityChanged(
                uid: String,
                remoteState: NetworkQuality,
                currentState: NetworkQuality
            ) {
                // selfRoom is read on every callback, so routing follows its current value.
                if (selfRoom.value) {
                    // 自己的房间, 使用登录的 uid
                    updateNetStateByLoginUid(uid, remoteState)
                } else {
                    // 非自己的房间, 使用房间的 uid
                    updateNetStateByRoomUid(uid, remoteState)
                }
            }
        }
        runWhenAttached {
            rtcEngine.roomController.removeRoomListener(roomListener)
        }
        val rtcController = rtcEngine.roomController
        rtcController.addRoomListener(roomListener)

        // 只在首位麦上用户变化时刷新麦位网络图标
        bindJob(rtcEngine.micController.observeQueue()
            .map { it.queue.firstOrNull() }
            .distinctUntilChanged { old, new -> old?.uid == new?.uid }
            .onEach {
                // This runs only when the first queued uid changes, or the queue empties or fills.
                // A new first user gets a shown but blank icon, so the previous user's level is
                // not carried over. An empty queue hides the slot.
                if (it != null) {
                    micNetView.setImageDrawable(null)
                    micNetView.showView()
                } else {
                    micNetView.hideView()
                }
            }
            .launchShareIn())
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        anchorNetView = view.findViewById(R.id.room_anchor_net_view)
        micNetView = view.findViewById(R.id.room_mic_net_view)
    }

    /**
     * 通过网络质量得到绘制 id
     * @param quality 网络质量
     * @return 绘制资源 id
     */
    private fun netStateToIconRes(quality: NetworkQuality): Int? {
        // Unknown and the Good levels map to null, which the callers turn into a cleared image.
        // Each Poor level has its own drawable, e.g. Poor3 gives ic_net_poor_3.
        return when (quality) {
            NetworkQuality.Unknown,
            NetworkQuality.Good1,
            NetworkQuality.Good2,
            NetworkQuality.Good3,
            NetworkQuality.Good4 -> null
            NetworkQuality.Poor1 -> Drawables.ic_net_poor_1
            NetworkQuality.Poor2 -> Drawables.ic_net_poor_2
            NetworkQuality.Poor3 -> Drawables.ic_net_poor_3
            NetworkQuality.Poor4 -> Drawables.ic_net_poor_4
        }
    }

    /**
     * 更新主播的网络质量
     * @param uid 用户 id
     * @param networkQuality 网络质量
     */
    private fun updateNetStateByRoomUid(uid: String, networkQuality: NetworkQuality) {
        val isAnchor = startParams.room.uid == uid
        if (isAnchor) {
            netStateToIconRes(networkQuality)?.also {
                anchorNetView.setImageResource(it)
            } ?: run {
                anchorNetView.setImageDrawable(null)
            }
        } else {
            val currentUser = rtcEngine.micController.micUser
            // A null micUser never matches, so the update is dropped when nobody is on mic.
            if (currentUser?.uid != uid) {
                return
            }
            netStateToIconRes(networkQuality)?.also {
                micNetView.setImageResource(it)
            } ?: run {
                micNetView.setImageDrawable(null)
            }
        }
    }

    /**
     * 通过登录的 uid 更新网络质量
     * @param uid 用户 id
     * @param networkQuality 网络质量
     */
    private fun updateNetStateByLoginUid(uid: String, networkQuality: NetworkQuality) {
        // In one's own room the viewer's own uid drives the anchor icon.
        val isSelf = currentLoginUid == uid
        if (isSelf) {
            netStateToIconRes(networkQuality)?.also {
                anchorNetView.setImageResource(it)
            } ?: run {
                anchorNetView.setImageDrawable(null)
            }
        } else {
            val currentUser = rtcEngine.micController.micUser
            if (currentUser?.uid != uid) {
                return
            }

            netStateToIconRes(networkQuality)?.also {
                micNetView.setImageResource(it)
            } ?: run {
                micNetView.setImageDrawable(null)
            }
        }
    }
}
