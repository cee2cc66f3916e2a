/*
 * Shows a follow button in the room header when the room owner's relationship to the user is Fans
 * or Unknown, and hides it for any other FriendType. On attach it fetches the relationship for
 * startParams.room.uid and applies the result to the bound views. A tap calls the follow API
 * behind a loading dialog; an entry for the uid in the reply plays a one-shot GIF, which then
 * hides the container. startParams and activity must be set before onAttach, and the lateinit
 * views must be bound before any response is applied, or an UninitializedPropertyAccessException
 * is thrown.
 */
package app.chatroom.entry

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.chatroom.ChatRoomApi
import app.chatroom.Drawables
import app.chatroom.R
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.model.FriendType
import app.monitor.hideView
import app.monitor.launchOnMain
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.network.ErrorLogger
import app.result.ApiResult
import callbacks.ServiceLocator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import pressfeedback.applyPressScale
import presenter.Presenter

class ChatRoomFollowPresenter() : Presenter() {

  /**
   * Bound in onViewAttached and read by applyFollowState and by the GIF end callback.
   */
  private lateinit var followContainer: View
  private lateinit var followImageView: ImageView

  /**
   * Must be assigned before onAttach; a null room uid is sent to both APIs as an empty string.
   */
  lateinit var startParams: ChatRoomStartParams
  lateinit var activity: BaseActivity

  /**
   * Also called with Unknown after a follow reply that lacks the uid, which restores the static
   * icon and rebinds the click listener so the user can retry.
   */
  private fun applyFollowState(type: FriendType) {

    if (type == FriendType.Fans || type == FriendType.Unknown) {

      followContainer.showView()

      followImageView.setImageResource(Drawables.followIcon)

      followContainer.setDuplicateClickListener {

        bindJob(launchOnMain {

          // Not cancellable by the user, so each tap's request runs to completion before the
          // dialog is dismissed.
          val loadingDialog = showLoadingDialog(
            activity = activity, params = LoadingDialogComponentParams(
              showLoadingDelay = DelayMode.Short,
              enableCancel = false,
            )
          )

          val result = ServiceLocator.get(ChatRoomApi::class.java)
            .follow(startParams.room.uid ?: "")
            .execute()

          if (result is ApiResult.Success) {

            // A follow counts as done only when the reply's map has an entry keyed by the room
            // uid.
            if (result.data.data[startParams.room.uid ?: ""] != null) {

              loadFollowGif()

            } else {
              applyFollowState(FriendType.Unknown)
            }
          }

          // Failures are only logged, and the button keeps its icon and listener.
          if (result is ApiResult.Failure) {

            ErrorLogger.log(result)

          }

          // Reached after both the success and the failure checks.
          loadingDialog.dismissAllowingStateLoss()

        })

      }
    } else {

      followContainer.hideView()
    }
  }

  /**
   * A success without an entry for the uid is treated as Unknown, so the button shows; a failure
   * leaves the container as it is.
   */
  private fun requestFriendShip() {

    bindJob(launchOnMain {

      val result =
        ServiceLocator.get(ChatRoomApi::class.java).checkFriends(startParams.room.uid ?: "")
          .execute()

      if (result is ApiResult.Success) {

        val roomType = result.data.data[startParams.room.uid ?: ""]

        if (roomType != null) {

          applyFollowState(roomType)

        } else {

          applyFollowState(FriendType.Unknown)
        }
      }
    })
  }

  // Plays the follow animation once, then hides the follow button
  private fun loadFollowGif() {

    // Passing the activity to Glide ties the request to that activity's lifecycle.
    Glide.with(activity).asGif().load(Drawables.followGif)
      .into(object : CustomTarget<GifDrawable>() {
        // Nothing to release here, because the drawable stays on the image view.
        override fun onLoadCleared(placeholder: Drawable?) {}

        override fun onResourceReady(
          resource: GifDrawable,
          transition: Transition<in GifDrawable>?
        ) {
          followImageView.setImageDrawable(resource)
          // With one loop, onAnimationEnd fires after a single play, and the container is hidden
          // at that point.
          resource.setLoopCount(1)
          resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
              super.onAnimationEnd(drawable)
              followContainer.hideView()
            }
          })
          // Starting from frame zero makes the whole animation play even if the drawable had
          // already advanced.
          resource.startFromFirstFrame()
        }
      })
  }

  override fun onAttach() {
    super.onAttach()

    // The relationship is requested as soon as the presenter attaches, before any tap.
    requestFriendShip()
  }

  override fun onViewAttached(view: View) {
    super.onViewAttached(view)
    this.followContainer = view.findViewById<View>(R.id.room_header_follow_container)
      .apply {
        applyPressScale(false)
      }
    this.followImageView = view.findViewById(R.id.room_header_follow)
  }
}
