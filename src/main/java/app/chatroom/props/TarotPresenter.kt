/*
 * Shows a tarot draw. Three cards are rendered into a result panel that starts out of sight, and a
 * tarot Lottie animation plays once. When it ends, the panel is shown for 1.5 seconds before the
 * callback in listenerRef runs and the host dialog is dismissed. onViewAttached must run first,
 * since onAttach reads every view it looks up, and tarots must be set before attach.
 */
package app.chatroom.props

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chatroom.Drawables
import chatroom.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zalberia.xuance.feature.chat_room.model.TaluoXipaiItem
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.queue.QueueDialogComponent
import app.imageoption.ImageOption
import app.imageoption.ImageSize
import app.imageloader.loadUrl
import app.monitor.DimenUtil
import app.monitor.NoOpAnimatorListener
import presenter.Presenter
import presenter.ScopeBuilder
import app.transform.RoundedCornersTransform
import app.transform.UpsideDownTransform

class TarotPresenter : Presenter() {

    lateinit var fragment: QueueDialogComponent
    private lateinit var activity: BaseActivity
    lateinit var listenerRef: ScopeBuilder<(() -> Unit)?>

    /**
     * Entries 0, 1 and 2 fill the ago, now and future slots; a list with fewer than three entries
     * makes renderItems throw, and a null entry clears that slot's image.
     */
    lateinit var tarots: List<TaluoXipaiItem?>

    private lateinit var effectView: LottieAnimationView

    private lateinit var tarotResult: View
    private lateinit var agoIcon: ImageView
    private lateinit var agoTxt: TextView
    private lateinit var nowIcon: ImageView
    private lateinit var nowTxt: TextView
    private lateinit var futureIcon: ImageView
    private lateinit var futureTxt: TextView

    /**
     * Each card is center-cropped with 3dp rounded corners and loaded at 98x170dp; a missing title
     * becomes empty text.
     */
    private fun renderItems() {
        tarots?.let {
            it[0]?.let {
                val transform =
                    ImageOption()
                        .centerCrop()
                        .transform(RoundedCornersTransform(DimenUtil.dpToPx(3)))
                // Any negative value other than 2 draws the card upright.
                if (it.negative == 2) {
                    transform.transform(UpsideDownTransform())
                }
                agoIcon.loadUrl(it.picUrl2, ImageSize(DimenUtil.dpToPx(98), DimenUtil.dpToPx(170)), transform)
                agoTxt.text = it.title ?: ""
            } ?: run {
                agoIcon.setImageDrawable(null)
            }

            it[1]?.let {
                val transform =
                    ImageOption()
                        .centerCrop()
                        .transform(RoundedCornersTransform(DimenUtil.dpToPx(3)))
                if (it.negative == 2) {
                    transform.transform(UpsideDownTransform())
                }
                nowIcon.loadUrl(it.picUrl2, ImageSize(DimenUtil.dpToPx(98), DimenUtil.dpToPx(170)), transform)
                nowTxt.text = it.title ?: ""
            } ?: run {
                nowIcon.setImageDrawable(null)
            }

            it[2]?.let {
                val transform =
                    ImageOption()
                        .centerCrop()
                        .transform(RoundedCornersTransform(DimenUtil.dpToPx(3)))
                if (it.negative == 2) {
                    transform.transform(UpsideDownTransform())
                }
                futureIcon.loadUrl(it.picUrl2, ImageSize(DimenUtil.dpToPx(98), DimenUtil.dpToPx(170)), transform)
                futureTxt.text = it.title ?: ""
            } ?: run {
                futureIcon.setImageDrawable(null)
            }
        } ?: run {
            agoIcon.setImageResource(Drawables.tarotCardPlaceholder)
            agoTxt.text = ""
            nowIcon.setImageResource(Drawables.tarotCardPlaceholder)
            nowTxt.text = ""
            futureIcon.setImageResource(Drawables.tarotCardPlaceholder)
            futureTxt.text = ""
        }
    }

    private fun playTarotEffect() {
        effectView.imageAssetsFolder = "tarot_images"
        effectView.setAnimation("tarot_effect.json")
        effectView.repeatCount = 0 // 0次为播放1次， 非0：播放n+1次，-1：重复播放
        effectView.repeatMode = LottieDrawable.RESTART
        effectView.playAnimation()
        effectView.addAnimatorListener(object : NoOpAnimatorListener() {
            // When the animation ends, the animation view is hidden and the result panel is shown;
            // the 1500 ms delay keeps the cards on screen before cleanup.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                DimenUtil.hide(effectView)
                DimenUtil.show(tarotResult)
                tarotResult.postDelayed({
                    // Clearing the drawable and hiding both views resets the layout before the
                    // callback runs and the dialog is dismissed.
                    effectView.setImageDrawable(null)
                    DimenUtil.hide(effectView)
                    DimenUtil.hide(tarotResult)
                    listenerRef.get()?.invoke()
                    fragment.dismissAllowingStateLoss()
                }, 1500)
            }
        })
    }

    override fun onAttach() {
        super.onAttach()

        // The panel stays out of sight while renderItems loads the cards into it; it appears only
        // when the animation ends.
        DimenUtil.invisible(tarotResult)
        renderItems()

        // Rendering runs before playback so the card images can load while the animation plays.
        playTarotEffect()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        this.effectView = view.findViewById(R.id.tarot_effect)

        tarotResult = view.findViewById(R.id.tarot_result)
        agoIcon = view.findViewById(R.id.room_item_message_ago_icon)
        agoTxt = view.findViewById(R.id.room_item_message_ago_txt)
        nowIcon = view.findViewById(R.id.room_item_message_now_icon)
        nowTxt = view.findViewById(R.id.room_item_message_now_txt)
        futureIcon = view.findViewById(R.id.room_item_message_future_icon)
        futureTxt = view.findViewById(R.id.room_item_message_future_txt)
    }

}
