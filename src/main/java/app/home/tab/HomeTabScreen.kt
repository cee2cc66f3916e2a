/*
 * Two home tab screens live here. The new one reads NewHomeTabViewModel's uiState, starts a
 * visibility collector once, and sends taps either to routes or to AI requests. The cancel action
 * of the current request is kept in cancelRequest and invoked when the screen leaves composition.
 * The old one shows a paged LazyColumn of RecoUser. It copies HomeTabViewModel's LiveData into
 * Compose state through an observer that is added and removed with the composition. Its load-more
 * item asks the model for the next page whenever the list size changes.
 */
package app.home.tab

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import app.design.XPageListState
import app.binding.LocalAppStatistics
import app.bridge.LocalBaseFragment
import app.bridge.LocalHomeRouter
import app.home.DrawableRes2
import app.network.ErrorLogger
import app.router.Route
import app.toast.showToast
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel
import com.zalberia.xuance.feature.home.tab.NewHomeTabViewModel
import com.zalberia.xuance.model.room.XChannelRoom
import design.widget.clickWithRipple
import java.util.Calendar
import kotlinx.coroutines.launch

/** The new home tab (首页): background, profile prompt, star luck, AI/tarot entrance and emotion box. */
@Composable
fun HomeTabScreen() {
    NewHomeTabFragmentSingletons.composable()
}

/** The body of [HomeTabScreen] over its background image. */
@Composable
internal fun NewHomeTabContent(model: NewHomeTabViewModel = hiltViewModel()) {
    val state by model.uiState.collectAsState()
    // The cast throws if the composition's context is not a FragmentActivity, so this screen must
    // be hosted in one.
    val activity = LocalContext.current as FragmentActivity
    val fragment = LocalBaseFragment.current
    val tabSwitcher = LocalHomeRouter.current
    val appStatistics = LocalAppStatistics.current
    val scope = rememberCoroutineScope()
    // The loading flag is shared by the tap handlers below, which read and write it.
    val loading = remember { mutableStateOf(false) }
    // It starts as NoOpAction, so onDispose can always invoke it. HomeConsultClick and the
    // emotion-box tap both replace it.
    val cancelRequest = remember { mutableStateOf<() -> Unit>(HomeTabScreens.NoOpAction) }
    // Remembered so it survives recomposition; the collector receives this holder together with
    // the current time.
    val day = remember { mutableStateOf(Calendar.getInstance()) }
    // A Unit key runs the collector once each time the screen enters composition. It is cancelled
    // together with the effect's scope when the screen leaves.
    LaunchedEffect(Unit) {
        HomeTabScreens.VisibleFlowCollector(this, fragment, Calendar.getInstance(), model, day).start()
    }
    // The value is read at dispose time, so the cancel action stored most recently is the one that
    // runs.
    DisposableEffect(Unit) { onDispose { cancelRequest.value.invoke() } }
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // The profile prompt appears only while the state marks the user info as incomplete. A tap
        // opens Route.Archive.
        if (state.userInfoIncomplete) {
            Row(Modifier.clickWithRipple { Route.Archive().open(activity) }) {
                NewHomeTabScreenSingletons.composable()
            }
        }
        Row(Modifier.padding(start = 20.dp, top = 12.dp)) {
            Image(painterResource(DrawableRes2.starFortune), "star luck", Modifier.size(24.dp))
            // A null starLuck shows "--", and 87 shows "87". A tap opens Route.Fortune.
            Text(
                text = state.starLuck?.toString() ?: "--",
                color = Color(0xFF925663),
                fontSize = 18.sp,
                modifier = Modifier.clickWithRipple { Route.Fortune().open(activity) },
            )
        }
        Image(
            painterResource(DrawableRes2.tarotEntrance), "AI",
            Modifier.fillMaxWidth().padding(20.dp).clickWithRipple(
                onClick = HomeTabScreens.HomeConsultClick(appStatistics, scope, tabSwitcher, model, loading, activity, cancelRequest)
            ),
        )
        Image(
            painterResource(DrawableRes2.emotionBox), "emotion box",
            Modifier.fillMaxWidth().padding(20.dp).clickWithRipple {
                // Each tap launches a new coroutine in the remembered scope, and that scope is
                // cancelled when the composition leaves.
                val job = scope.launch { HomeTabScreens.HomeAiRequest(this, model, loading, activity).run() }
                // Only the newest job's cancel action is kept, so a second tap replaces the first
                // job's entry.
                cancelRequest.value = HomeTabScreens.AiJobCancel(job)
            },
        )
    }
}

/** The old home tab: the recommended users, paged; a card opens the chat, its room badge the room. */
@Composable
fun HomeTabScreen(
    navigateToAutoChatView: (RecoUser) -> Unit,
    onError: (String, String) -> Unit,
    navigateToChatRoom: (XChannelRoom) -> Unit,
    onRealVisible: () -> Unit,
    navigateToDouyinFront: () -> Unit,
    model: HomeTabViewModel = hiltViewModel(),
) {
    // Keyed on model, so a different view model starts again from its own current value, or from
    // an empty page state when the LiveData holds none.
    val users = remember(model) { mutableStateOf(model.userCardData.value ?: XPageListState()) }
    // observeForever is bound to no lifecycle, so the observer must be removed in onDispose. A
    // null emission becomes an empty page state.
    DisposableEffect(model) {
        val observer = Observer<XPageListState<RecoUser>?> { users.value = it ?: XPageListState() }
        model.userCardData.observeForever(observer)
        onDispose { model.userCardData.removeObserver(observer) }
    }
    val scope = rememberCoroutineScope()
    // The default HomeTabUiState() is shown until the flow emits its first value.
    val state = model.uiState.collectAsState(HomeTabUiState())
    val activity = LocalContext.current as FragmentActivity
    val loading = remember { mutableStateOf(false) }
    // The retry action starts as a no-op and is handed to the header content.
    val retryAction = remember { mutableStateOf<() -> Unit>(NoOpAction) }
    // A snapshot map, so a write to it recomposes the rows that read it. Keys are strings and
    // values may be null.
    val userNames = remember { mutableStateMapOf<String, String?>() }
    // This nullable cancel action is shared by every user row.
    val roomJob = remember { mutableStateOf<(() -> Unit)?>(null) }
    // onRealVisible runs once each time the screen enters composition.
    LaunchedEffect(Unit) { onRealVisible() }
    val list = users.value.list
    // Looks the id up in the current list, and the first match wins. An id with no match,
    // including "", does nothing.
    val openChat: (String) -> Unit = { id -> list.firstOrNull { it.userId == id }?.let(navigateToAutoChatView) }
    LazyColumn(Modifier.fillMaxSize().statusBarsPadding()) {
        item { HomeTabItemContent(state, activity, scope, model, loading, retryAction).ItemContent(this) }
        item(content = HomeTabScreenLambdas.spacerItemLambda)
        // One item per user, addressed by index into the current list.
        items(list.size) { i ->
            LaunchedEffect(list[i]) { if (!model.isUserEligible(list[i])) model.markUserCardShown(list[i]) }
            UserItemContent(list, userNames, activity, scope, model, loading, navigateToChatRoom, onError, openChat, roomJob).invoke(this, i)
        }
        // The error item sits after the users and before any load-more item.
        if (users.value.error != null) item { ErrorItemContent(users, model).invoke(this) }
        // While more pages exist, the load-more item sends HomeTabState.Loaded when it is composed
        // and again each time list.size changes, for example when it goes from 20 to 40 after a
        // page arrives. When no more pages exist and the list has users, the end row shows
        // instead.
        if (users.value.hasMore) {
            item {
                HomeTabScreenLambdas.item2Lambda(this)
                LaunchedEffect(list.size) { model.userIntent(HomeTabState.Loaded) }
            }
        } else if (list.isNotEmpty()) item(content = HomeTabScreenLambdas.item3Lambda)
        // The bottom spacer is added last, after the error, load-more or end rows.
        item(content = HomeTabScreenLambdas.spacer70Lambda)
    }
}

/** Sets the flag (the loading indicator of the home tab's lookups). */
fun MutableState<Boolean>.SetBoolFlag(value: Boolean) {
    // Writing a MutableState recomposes whatever reads this flag.
    this.value = value
}
