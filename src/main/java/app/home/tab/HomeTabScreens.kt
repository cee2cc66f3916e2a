/*
 * Provides the function objects and coroutine helpers that the home tab screen uses for its AI and
 * consult entrances and for date syncing. A click either switches tabs or launches a request
 * coroutine and stores a cancel action in a shared state. Each request starts a 300 ms child job
 * that raises a shared Boolean flag, then awaits the view model, routes on the result, cancels the
 * child and clears the flag. The flag therefore turns true only for calls lasting longer than 300
 * ms. A separate collector re-syncs the selected calendar whenever the fragment's visibility flow
 * emits true.
 */
package app.home.tab

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import app.binding.AppStatistics
import app.home.HomeConfig
import app.home.tabs2.HomeTab
import app.home.tabs2.TabSwitcher
import app.network.ErrorLogger
import app.router.Route
import app.toast.showToast
import com.zalberia.xuance.feature.home.tab.NewHomeTabViewModel
import com.soltevel.component.fragment.BaseFragment
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class HomeTabScreens {
    companion object {
        @androidx.compose.runtime.Composable
        fun newHomeTabScreen() = NewHomeTabContent()
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

    class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() = callback.invoke()
    }

    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    class AiJobCancel(private val job: Job) : () -> Unit {
        override fun invoke() = job.cancel()
    }

    class ConsultJobCancel(private val job: Job) : () -> Unit {
        override fun invoke() = job.cancel()
    }

    class HomeAiRequest(
        private val scope: CoroutineScope,
        private val model: NewHomeTabViewModel,
        private val flag: MutableState<Boolean>,
        private val activity: FragmentActivity,
    ) {
        suspend fun run() {
            // The setter raises the flag only if the model call is still running after its delay;
            // a call that returns in 100 ms cancels the job first, so the flag never becomes true.
            val job = scope.launch { AiDelayedFlagSetter(flag).run() }
            // A true result opens the emotion calendar and a false one opens the emotion box; a
            // failure is only logged, and the flag is still cleared below.
            model.d().onSuccess { if (it) Route.EmotionCalendar.open(activity) else Route.EmotionBox.open(activity) }.onFailure { ErrorLogger.log(it) }
            // Cancelling before the reset keeps a setter that is still waiting from raising the
            // flag after it has been cleared.
            job.cancel()
            flag.value = false
        }

        class AiDelayedFlagSetter(private val flag: MutableState<Boolean>) {
            suspend fun run() { kotlinx.coroutines.delay(300); flag.value = true }
        }
    }

    class HomeConsultRequest(
        private val scope: CoroutineScope,
        private val model: NewHomeTabViewModel,
        private val flag: MutableState<Boolean>,
        private val activity: FragmentActivity,
    ) {
        suspend fun run() {
            val job = scope.launch { ConsultDelayedFlagSetter(flag).run() }
            // An empty string from the model shows a toast instead of opening the chat route.
            model.h().onSuccess { s -> if (s.isNotEmpty()) Route.TarotChat(s).open(activity) else showToast("网络异常，请重试") }.onFailure { ErrorLogger.log(it) }
            job.cancel()
            flag.value = false
        }

        class ConsultDelayedFlagSetter(private val flag: MutableState<Boolean>) {
            suspend fun run() { kotlinx.coroutines.delay(300); flag.value = true }
        }
    }

    class VisibleDateCollector(
        private val calendar: Calendar,
        private val model: NewHomeTabViewModel,
        private val state: MutableState<Calendar>,
    ) {
        fun runWithVisible(visible: Boolean) {
            if (visible) {
                // Year is compared too, because day of year repeats: day 64 of two different years
                // would otherwise count as the same day.
                if (state.value.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR) || state.value.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                    state.value = calendar
                }
                // This runs on every visible emission, even when the stored date was left
                // unchanged.
                model.e(state.value.timeInMillis)
            }
        }
    }

    class VisibleFlowCollector(
        private val scope: CoroutineScope,
        private val fragment: BaseFragment,
        private val calendar: Calendar,
        private val model: NewHomeTabViewModel,
        private val state: MutableState<Calendar>,
    ) {
        fun start() {
            // A new date collector is built for each emission, and collection lasts as long as the
            // given scope.
            fragment.visibleFlow().onEach { visible -> VisibleDateCollector(calendar, model, state).runWithVisible(visible) }.launchIn(scope)
        }
    }

    class HomeConsultClick(
        private val appStatistics: AppStatistics,
        private val scope: CoroutineScope,
        private val tabSwitcher: TabSwitcher,
        private val model: NewHomeTabViewModel,
        private val flag: MutableState<Boolean>,
        private val activity: FragmentActivity,
        private val callbackState: MutableState<() -> Unit>,
    ) : () -> Unit {
        override fun invoke() {
            if (HomeConfig.enableTarotEntrance) {
                appStatistics.onEvent("home_AI")
                // The inner coroutine's own scope is passed, so the delayed setter is its child
                // and is cancelled along with it.
                val job = scope.launch { HomeConsultRequest(this, model, flag, activity).run() }
                // Storing the cancel action lets other code stop the in-flight request, which also
                // cancels its delayed setter.
                callbackState.value = ConsultJobCancel(job)
            } else {
                // When the entrance is disabled, no statistics event is sent and only the tab
                // changes.
                tabSwitcher.setTab("HomeTabScreen", HomeTab.Consult)
            }
        }
    }
}
