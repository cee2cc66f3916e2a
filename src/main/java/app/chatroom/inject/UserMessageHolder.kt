/*
 * Binds the sender header, a 20dp circle-cropped avatar and a nickname, for message items. A
 * sender whose connectTag is MicType.Anonymous is masked with a fixed avatar and a fixed nickname,
 * unless selfRoom is true or the viewer sent the message. All other senders show their own
 * profile.
 */
package app.chatroom.inject

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chatroom.R
import app.imageloader.loadUrl
import app.transform.CircleCropProvider
import app.rtc.micqueue.MicType
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import presenter.Presenter
import presenter.SelfRoomRef
import app.user2.UserProfile
import app.monitor.dpToPxInt

class UserMessageHolder : Presenter() {
    lateinit var message: MessageItem
    lateinit var selfRoom: SelfRoomRef<Boolean>
    lateinit var currentLoginUid: String

    private lateinit var avatarView: ImageView
    private lateinit var nicknameView: TextView

    override fun onAttach() {
        super.onAttach()
        // A null sender has a null tag, so it takes the unmasked branch and gets an empty avatar
        // URL and an empty nickname.
        if (message.sender?.connectTag == MicType.Anonymous) {
            if (selfRoom.value || currentLoginUid == message.sender?.uid) {
                bindUser(false, message.sender)
            } else {
                bindUser(true, message.sender)
            }
        } else {
            bindUser(false, message.sender)
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        avatarView = view.findViewById(R.id.message_user_avatar)
        nicknameView = view.findViewById(R.id.message_user_nickname)
    }

    /**
     * When shouldHide is true, userProfile is ignored entirely. Both branches load the avatar at
     * the same size with the same crop and transform.
     */
    fun bindUser(shouldHide: Boolean, userProfile: UserProfile?) {
        if (shouldHide) {
            avatarView.loadUrl(
                "https://static.example/sys/user/head.png",
                ImageSize(20.dpToPxInt(), 20.dpToPxInt()),
                ImageOption().centerCrop().transform(CircleCropProvider())
            )
            nicknameView.text = "麦上神秘人"
        } else {
            avatarView.loadUrl(
                userProfile?.avatarUrl ?: "",
                ImageSize(20.dpToPxInt(), 20.dpToPxInt()),
                ImageOption().centerCrop().transform(CircleCropProvider())
            )
            nicknameView.text = userProfile?.nickname ?: ""
        }
    }

}
