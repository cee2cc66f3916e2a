/*
 * Checks whether today's emotion box is set, then opens the emotion calendar route if it is or the
 * emotion box route if not. A loading flag goes up only when the check runs past 300 ms and is
 * cleared once the check returns. A failed check is logged, and no route is opened.
 */
package app.home.tab

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import app.network.ErrorLogger
import app.router.Route
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchRefreshAction(
    private val scope: CoroutineScope,
    private val model: HomeTabViewModel,
    private val flag: MutableState<Boolean>,
    private val activity: FragmentActivity,
    private val retryAction: MutableState<() -> Unit>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The flag only goes up if the check takes longer than 300 ms.
            val delayedJob = launch(block = SetFlagAfterDelayCoroutine(flag))
            val result = model.isTodayEmotionBoxSet()
            result.onSuccess { isSet: Boolean ->
                if (isSet) {
                    Route.EmotionCalendar.open(activity)
                } else {
                    Route.EmotionBox.open(activity)
                }
            }
            result.exceptionOrNull()?.let { ErrorLogger.log(it) }
            // Cancelling before clearing the flag stops the delayed job from setting it back to
            // true after the reset.
            delayedJob.cancel()
            flag.value = false
        }.let {
            // retryAction is replaced with a lambda that cancels this launched job, so calling it
            // stops a pending check.
            retryAction.value = { it.cancel() }
        }
    }
}
