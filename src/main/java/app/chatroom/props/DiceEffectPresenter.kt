/*
 * Plays the dice Lottie animation from the dice_images assets once when attached, then runs the
 * callback held in listenerRef and dismisses the host dialog. onViewAttached must run before
 * onAttach, since onAttach reads effectView.
 */
package app.chatroom.props

import android.animation.Animator
import android.view.View
import chatroom.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.queue.QueueDialogComponent
import app.monitor.NoOpAnimatorListener
import presenter.Presenter
import presenter.ScopeBuilder

class DiceEffectPresenter : Presenter() {

    lateinit var fragment: QueueDialogComponent
    private lateinit var activity: BaseActivity
    lateinit var listenerRef: ScopeBuilder<(() -> Unit)?>

    private lateinit var effectView: LottieAnimationView

    override fun onAttach() {
        super.onAttach()
        effectView.imageAssetsFolder = "dice_images"
        effectView.setAnimation("dice_effect.json")
        effectView.repeatCount = 0 // 0次为播放1次， 非0：播放n+1次，-1：重复播放
        effectView.repeatMode = LottieDrawable.RESTART
        effectView.playAnimation()
        // On end, the callback runs before the dismiss, and a null callback is skipped.
        effectView.addAnimatorListener(object : NoOpAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listenerRef.get()?.invoke()
                fragment.dismissAllowingStateLoss()
            }
        })
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        this.effectView = view.findViewById(R.id.dice_effect)
    }

}
