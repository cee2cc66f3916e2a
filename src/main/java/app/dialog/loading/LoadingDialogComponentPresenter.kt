/*
 * Shows a looping Lottie loading animation in a dialog fragment, either at once or after the delay
 * set in params. onViewAttached finds the animation view, hides its background and lets a tap on
 * the root view close the dialog. onAttach schedules showLoading, which needs the views that
 * onViewAttached has assigned.
 */
package app.dialog.loading

import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.DialogFragment
import app.dialog4.DialogListener
import app.dialog4.DialogStyle
import app.monitor.hideView
import app.monitor.launchOnMain
import app.monitor.setDuplicateClickListener
import app.monitor.showView
import app.monitor.toFilteredFlow
import com.airbnb.lottie.LottieAnimationView
import com.zalberia.xuance.R
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import kotlinx.coroutines.delay
import presenter.Presenter
import presenter.ScopeBuilder

internal class LoadingDialogComponentPresenter: Presenter() {
    /**
     * Read in onAttach, so this must be assigned before the presenter attaches.
     */
    lateinit var params: LoadingDialogComponentParams
    lateinit var fragment: DialogFragment
    lateinit var listenerRef: ScopeBuilder<DialogListener>
    lateinit var dialogStyleRef: ScopeBuilder<DialogStyle>
    private lateinit var loadingView: LottieAnimationView
    private lateinit var loadingBgView: View

    /**
     * With DelayMode.Short the filter passes 500, so showing waits 500 ms in a job bound to this
     * presenter. Now gives 0, so the loading shows at once.
     */
    override fun onAttach() {
        super.onAttach()
        // 配置了延迟时延迟显示加载动画，否则立即显示
        params.showLoadingDelay.delayMs.toFilteredFlow { it > 0L }
            .ifPresent { delayMs ->
                bindJob(
                    launchOnMain {
                        delay(delayMs)
                        showLoading()
                    }
                )
            }.orElse {
                showLoading()
            }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // A tap closes the dialog only when the current style enables enableClickBgClose; a null
        // style keeps it open. The listener's onBackPress runs before the dismiss.
        view.setDuplicateClickListener {
            if (dialogStyleRef.get()?.enableClickBgClose == true) {
                listenerRef.get()?.onBackPress()
                fragment.dismissAllowingStateLoss()
            }
        }

        loadingView = view.findViewById(R.id.dialog_component_loading)
        // Stays hidden until showLoading runs, so nothing shows during the delay.
        loadingBgView = view.findViewById<View>(R.id.dialog_component_loading_bg).also {
            it.hideView()
        }
    }

    /**
     * Reveals the background, then loads the animation from params.lottiePath and loops it
     * forever, restarting from the first frame each time.
     */
    private fun showLoading() {
        loadingBgView.showView()
        loadingView.apply {
            setAnimation(params.lottiePath)
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            playAnimation()
        }
    }
}
