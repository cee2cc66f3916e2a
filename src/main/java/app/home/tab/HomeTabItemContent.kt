/*
 * Builds the home tab item by reading the tarot entrance, star luck, banners and status from
 * tabState and passing them, with click handlers, to ItemContent2. The tarot and MBTI handlers
 * each launch a coroutine in scope that calls the view model, opens a route on success, logs any
 * failure and then clears loading. Loading is shown only if the call takes longer than 300 ms.
 * Each launch replaces retryAction with a lambda that cancels that job.
 */
package app.home.tab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import app.home.DrawableRes2
import app.network.ErrorLogger
import app.router.Route
import app.toast.showToast
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeTabItemContent(
    private val tabState: State<HomeTabUiState>,
    private val activity: FragmentActivity,
    private val scope: CoroutineScope,
    private val model: HomeTabViewModel,
    private val loading: MutableState<Boolean>,
    private val retryAction: MutableState<() -> Unit>,
) {


    @Composable
    fun ItemContent(
        item: LazyItemScope
    ) {
        // Each immediately invoked lambda reads tabState.value once during composition, so these
        // three values are snapshots from the current recomposition.
        val entranceRes = { tabState.value }().tarotEntranceRes
        val starLuck = { tabState.value }().starLuck
        val banners = { tabState.value }().banners
        // showStatus, by contrast, is read only when the lambda is called. remember keyed on
        // tabState keeps the same lambda instance until a different State object is passed.
        val showStatus = remember(tabState) { { tabState.value.showStatus } }
        ItemContent2(entranceRes, showStatus, banners, onBannerClick@{
            app.home.tab.BannerClickHandler(activity)(it)
        }, LaunchRefreshAction(scope, model, loading, activity, retryAction), LaunchingAction@{
            // The entrance is checked against tabState at click time, not against the entranceRes
            // snapshot. The psychology test opens its list directly, with no loading and no job.
            if (tabState.value.tarotEntranceRes == DrawableRes2.PSYCHOLOGY_TEST) {
                Route.PsychologyTestList.open(
                    activity
                )
                return@LaunchingAction
            }
            if (tabState.value.tarotEntranceRes == DrawableRes2.TAROT_TEST) {
                val tarotJob =
                    scope.launch {
                        // Show the loading indicator only if the request takes longer than 300 ms
                        val loadingJob = launch {
                            delay(300)
                            loading.SetBoolFlag(true)
                        }
                        val result =
                            model.tarotId()
                        // getOrThrow cannot throw inside this branch. An empty id only produces a
                        // toast and opens nothing.
                        if (result.isSuccess) {
                            val tarotId = result.getOrThrow()
                            if (tarotId.isNotEmpty()) {
                                Route.TarotChat(tarotId).open(activity)
                            } else {
                                "网络异常，请重试".showToast()
                            }
                        }
                        result.exceptionOrNull()?.let { ErrorLogger.log(it) }
                        // If the reply arrives within 300 ms, loadingJob is cancelled before its
                        // delay ends, so loading never becomes true.
                        loadingJob.cancel()
                        loading.SetBoolFlag(false)
                    }
                retryAction.value = { tarotJob.cancel() }
            }
        }, setPsyResult@{
            val mbtiJob =
                scope.launch {
                    val loadingJob = launch {
                        delay(300)
                        loading.SetBoolFlag(true)
                    }
                    val result =
                        model.hasMbti()
                    if (result.isSuccess) {
                        val hasResult = result.getOrThrow()
                        if (hasResult) {
                            Route.MbtiResult.open(
                                activity
                            )
                        } else {
                            Route.Mbti.open(activity)
                        }
                    }
                    result.exceptionOrNull()?.let { ErrorLogger.log(it) }
                    loadingJob.cancel()
                    loading.SetBoolFlag(false)
                }
            retryAction.value = { mbtiJob.cancel() }
        }, starLuck)
    }
}
