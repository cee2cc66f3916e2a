/*
 * Binds one row of a mic queue list to its views. onViewAttached looks up the views and wires the
 * two buttons, then onAttach fills them from queueUser, posRef and selfRoom. onViewAttached must
 * have run, and every lateinit property must be set, before onAttach, or Kotlin throws on first
 * access. selfRoom picks the mode: outside one's own room the row is a read-only status line,
 * inside it shows the sticky and remove controls.
 */
package app.chatroom.mic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chatroom.R
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageloader.loadUrl
import app.monitor.disable
import app.monitor.enable
import app.monitor.hideView
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.monitor.dpToPxInt
import app.transform.CircleCropProvider
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import pressfeedback.applyPressScale
import presenter.Presenter
import presenter.SelfRoomRef

class MicQueueItemPresenter : Presenter() {

    private lateinit var indexView: TextView
    private lateinit var avatarView: ImageView
    private lateinit var nicknameView: TextView
    private lateinit var stateView: TextView
    private lateinit var stickyView: View
    private lateinit var removeView: View
    private lateinit var bgView: View

    lateinit var queueUser: RtcMicQueueUser

    lateinit var posRef: SelfRoomRef<Int>

    lateinit var selfRoom: SelfRoomRef<Boolean>

    lateinit var opAction: MicQueueListener

    lateinit var currentLoginUid: String

    override fun onAttach() {
        super.onAttach()
        // posRef is zero-based and is shown one-based with two digits: 0 gives "01", 11 gives
        // "12".
        indexView.text = "%02d".format(posRef.value + 1)
        // 头像
        avatarView.loadUrl(
            queueUser.avatar ?: "",
            ImageSize(32.dpToPxInt(), 32.dpToPxInt()),
            ImageOption()
                .centerCrop()
                .transform(CircleCropProvider())
        )
        // 昵称
        nicknameView.text = queueUser.nickname ?: ""
        // True when the viewer is not in their own room, so the row shows status instead of
        // controls.
        val sticky = !selfRoom.value
        if (sticky) {
            stickyView.hideView()
            removeView.hideView()
            // The status text depends only on whether this queued user is already on mic.
            stateView.text = if (queueUser.isOnMic()) "正在上麦" else "排队中"
            val isMySelf = currentLoginUid == queueUser.uid
            // The background highlight appears only on the row whose uid matches the logged-in
            // uid.
            if (isMySelf) {
                bgView.showView()
            } else {
                bgView.hideView()
            }
        } else {
            bgView.hideView()
            stickyView.showView()
            removeView.showView()
            // The sticky control is disabled and dimmed to half opacity at positions 0 and 1, and
            // is enabled at full opacity from position 2 on.
            if (posRef.value <= 1) {
                stickyView.disable()
                (stickyView as View).alpha = 0.5f
            } else {
                stickyView.enable()
                (stickyView as View).alpha = 1f
            }
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        bgView = view.findViewById(R.id.mic_queue_item_bg)
        indexView = view.findViewById(R.id.mic_queue_item_index)
        avatarView = view.findViewById(R.id.mic_queue_item_avatar)
        nicknameView = view.findViewById(R.id.mic_queue_item_nickname)
        stateView = view.findViewById(R.id.mic_queue_item_state)
        // Each click reads posRef.value when it fires, so it reports the row's position at click
        // time, not at binding.
        stickyView = view.findViewById<View>(R.id.mic_queue_item_sticky).apply {
            applyPressScale()
            setDuplicateClickListener {
                opAction.onMicLeft(posRef.value, queueUser)
            }
        }
        removeView = view.findViewById<View>(R.id.mic_queue_item_remove).apply {
            applyPressScale()
            setDuplicateClickListener {
                opAction.onMicJoined(posRef.value, queueUser)
            }
        }
    }
}
