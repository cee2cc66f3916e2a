package app.chatroom2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import design.widget.LoadingDialog
import design.widget.NetworkImage
import design.widget.StatusBar
import design.widget.noRippleClickable
import app.dorvarel.DorvaRelWindowManager
import app.toast.showToast
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import app.chatroom.Drawables
import app.chatroom.RoomEvents
import app.router.Route
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permissions.PermissionGroup
import permissions.PermissionRequester
import app.binding.LocalAppStatis
import app.chatroom.pop.AnnouncementDialog
import app.chatroom.pop.ChatRoom2ActionAlert
import app.chatroom.pop.ChatRoom2SimpleAlert
import app.chatroom.pop.ConfirmDialogState
import app.chatroom.pop.FeedbackDialog
import app.chatroom.pop.FunctionMenu
import app.chatroom.pop.GiftPanel
import app.chatroom.pop.GoSettingsDialog
import app.chatroom.pop.MenuOp
import app.chatroom.pop.MicQueuePanel
import app.chatroom.pop.MicUserActionSheet
import app.chatroom.pop.OnlineUsersDialog
import app.chatroom.pop.Option
import app.chatroom.pop.RecordPermissionDialog
import app.chatroom.pop.ReportDialog
import app.chatroom.pop.UserCardDialog
import app.chatroom.pop.UserSummary
import app.gift.widget.ChatRoom2Actionbar
import app.gift.widget.ChatRoom2MessageList
import app.gift.widget.ChatRoom2UserEnter
import app.gift.widget.ChatRoomInput
import app.gift.widget.ChatRoomMicSeats
import app.gift.widget.GiftEffect

@Composable
fun ChatRoom2Screen(
    model: ChatRoom2ViewModel = hiltViewModel(),
    params: ChatRoomStartParams,
    openChat: (String) -> Unit,
) {
    // Keyed on Unit, so initialize runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.initialize(params)
    }

    // Casting to FragmentActivity throws if this screen is hosted by any other context type. The
    // activity is used to finish the screen, navigate, check permissions and open the
    // overlay-permission flow.
    val context = LocalContext.current as FragmentActivity
    val statis = LocalAppStatis.current

    val roomState by model.roomStateFlow.collectAsState(initial = ChatRoomUiState())
    val micUsersState by model.micUsersFlow.collectAsState(initial = listOf())
    val messages by model.messageFlow.collectAsState(initial = listOf())
    val popState by model.alertStateFlow.collectAsState(initial = ChatRoom2PopUiState())
    val waitingQueueState by model.micQueueItemsFlow.collectAsState(initial = listOf())
    val mutedStateMap by model.muteMapFlow.collectAsState(initial = mapOf())

    // Keyed on isExitPage, so this also finishes at once if the first collected state already has
    // the flag set.
    LaunchedEffect(roomState.isExitPage) {
        if (roomState.isExitPage) {
            context.finish()
        }
    }

    var inputExpanded by remember { mutableStateOf(false) }
    // collapseInputAt and hideKeyboardAt are signals sent to ChatRoomInput: every action writes a
    // fresh timestamp, so repeated requests are still new values even when the input is already
    // collapsed. Two writes in the same millisecond would look like one.
    var collapseInputAt by remember { mutableStateOf(0L) }
    var hideKeyboardAt by remember { mutableStateOf(0L) }
    var showFuncMenu by remember { mutableStateOf(false) }
    var showLoading by remember { mutableStateOf(false) }
    // Holds the cancel action for the most recently launched loading job only. Each launch
    // overwrites it, so the loading dialog can cancel only the latest job.
    var cancelLoading by remember { mutableStateOf<() -> Unit>({}) }
    var showAnnouncement by remember { mutableStateOf(false) }
    var announcementText by remember { mutableStateOf("") }
    var showOnMic by remember { mutableStateOf<Option<RtcMicQueueUser>>(Option.None()) }
    // Pair of (visible, seat index). An index of -1 means no specific seat, as when the request
    // comes from the input bar.
    var showMicRequestDialog by remember { mutableStateOf(false to -1) }
    var showQuestionDialog by remember { mutableStateOf(ConfirmDialogState(show = false)) }
    var recordPermissionDialog by remember { mutableStateOf(ConfirmDialogState(show = false)) }
    var settingsDialog by remember { mutableStateOf(ConfirmDialogState(show = false)) }
    // remember builds this once, so the title keeps the roomName present on first composition.
    // Later name changes do not reach it.
    var showDisbandDialog by remember { mutableStateOf(ChatRoom2SimpleAlertState(show = false, title = "确认解散${roomState.roomName}吗")) }
    var showOpenFloatOptionDialog by remember { mutableStateOf(ChatRoom2SimpleAlertState(show = false, title = "需要小窗权限", confirmText = "去允许")) }

    // The room owner is asked to disband instead of leaving. For others, None or ReqMic leaves at
    // once. ExitMic or MicQueue first confirms, then sends ExitMic before finishing. Any other
    // inputMicOp consumes the back press and does nothing.
    BackHandler {
        if (roomState.isSelfRoom) {
            // The guard avoids rewriting state while the dialog is already up. copy keeps the
            // title set at creation.
            if (!showDisbandDialog.show) {
                showDisbandDialog = showDisbandDialog.copy(show = true)
            }
        } else {
            when (roomState.inputMicOp) {
                MicAction.None, MicAction.ReqMic -> {
                    RoomEvents.trackQuit(statis, roomState.selfUid, roomState.roomId, "apply")
                    context.finish()
                }
                MicAction.ExitMic, MicAction.MicQueue -> {
                    showQuestionDialog = ConfirmDialogState(true, confirmAction = {
                        model.onEvent(RoomEvent.ExitMic)
                        RoomEvents.trackQuit(statis, roomState.selfUid, roomState.roomId, "apply")
                        context.finish()
                    })
                }
                else -> Unit
            }
        }
    }

    val coroutineScope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        NetworkImage(roomState.backgroundUrl, Drawables.placeholder, Modifier.fillMaxSize(), "", ContentScale.Crop)

        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                Column(modifier = Modifier.fillMaxSize()) {
                    StatusBar()

                    ChatRoom2Actionbar(
                        roomState.roomName,
                        roomState.followed,
                        !roomState.floatDisabled,
                        roomState.onlineCount,
                        { model.onEvent(RoomEvent.ShowOnlineUsers(true)) },
                        {
                            // If getAnnouncement fails, nothing is shown but loading is still
                            // cleared. If the job is cancelled first, the reset is skipped, and
                            // the loading dialog's dismiss clears the flag itself.
                            val job = coroutineScope.launch {
                                showLoading = true
                                model.getAnnouncement(roomState.roomId).onSuccess {
                                    announcementText = it
                                    showAnnouncement = true
                                }
                                showLoading = false
                            }
                            cancelLoading = { job.cancel() }
                        },
                        {
                            // Entering the float window finishes this activity. Without overlay
                            // permission, the user is asked first through the dialog below.
                            if (DorvaRelWindowManager.canDrawOverlays(context)) {
                                model.onEvent(RoomEvent.EnterFloatWindow)
                                context.finish()
                            } else {
                                showOpenFloatOptionDialog = showOpenFloatOptionDialog.copy(show = true)
                            }
                        },
                        { model.onEvent(RoomEvent.FollowHost(roomState.hostUid)) },
                        {
                            showFuncMenu = true
                            // Opening the menu also sends a hide-keyboard signal so the keyboard
                            // does not cover it.
                            hideKeyboardAt = System.currentTimeMillis()
                        },
                    )

                    ChatRoomMicSeats(
                        roomState.isSelfRoom,
                        roomState.hostNickname,
                        roomState.hostAvatarFrame,
                        roomState.hostUid,
                        roomState.hostAvatar,
                        roomState.hostMuted,
                        mutedStateMap,
                        micUsersState,
                        {
                            model.onEvent(RoomEvent.ShowUserCard(UserSummary(roomState.hostUid, roomState.hostNickname, roomState.hostAvatar)))
                        },
                        { model.onEvent(RoomEvent.LockSeat(it)) },
                        { model.onEvent(RoomEvent.MuteSeat(it)) },
                        { showMicRequestDialog = true to it },
                        { _, user ->
                            if (roomState.isSelfRoom) {
                                showOnMic = Option.Some(user)
                            } else {
                                // Null user fields become empty strings, because UserSummary is
                                // built from non-null values.
                                model.onEvent(RoomEvent.ShowUserCard(UserSummary(user.uid ?: "", user.nickname ?: "", user.avatar ?: "")))
                            }
                        },
                    )

                    Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                        ChatRoom2MessageList(Modifier.fillMaxSize(), messages) { user ->
                            model.onEvent(RoomEvent.ShowUserCard(UserSummary(user.uid ?: "", user.nickname ?: "", user.avatar ?: "")))
                        }
                        ChatRoom2UserEnter(Modifier.padding(start = 14.dp, top = 14.dp), model.userEnterFlow)
                    }
                }

                // Tapping outside the expanded input collapses it
                if (inputExpanded) {
                    // This full-size catcher exists only while the input is expanded. It sends
                    // both signals, so one tap hides the keyboard and collapses the input.
                    Box(
                        modifier = Modifier.fillMaxSize().noRippleClickable {
                            hideKeyboardAt = System.currentTimeMillis()
                            collapseInputAt = System.currentTimeMillis()
                        }
                    )
                }
            }

            ChatRoomInput(
                hideKeyboardAt,
                collapseInputAt,
                roomState.inputMicOp,
                roomState.micState,
                { model.onEvent(RoomEvent.SetMicOpen(true)) },
                { model.onEvent(RoomEvent.SetMicOpen(false)) },
                { inputExpanded = it },
                { model.onEvent(RoomEvent.SendMessage(it)) },
                { model.onEvent(RoomEvent.ShowGiftPanel(roomState.hostUid)) },
                {
                    // The keyboard is hidden before the quick message is sent.
                    hideKeyboardAt = System.currentTimeMillis()
                    model.onEvent(RoomEvent.SendQuickMessage(it))
                },
                { showMicRequestDialog = true to -1 },
                { showQuestionDialog = ConfirmDialogState(true, confirmAction = { model.onEvent(RoomEvent.ExitMic) }) },
                { model.onEvent(RoomEvent.ShowMicQueue(true)) },
            )
        }
    }

    GiftEffect(Modifier.fillMaxSize(), model.giftEffectFlow)

    FunctionMenu(showFuncMenu, roomState.menuOps, { showFuncMenu = false }) { op ->
        when (op) {
            MenuOp.Announcement -> {
                val job = coroutineScope.launch {
                    showLoading = true
                    model.getAnnouncement(roomState.roomId).onSuccess {
                        Route.EditAnnouncement(roomState.roomId, it).navigate(context)
                    }
                    showLoading = false
                }
                cancelLoading = { job.cancel() }
            }
            MenuOp.Report -> {
                model.onEvent(RoomEvent.ReportUser(UserSummary(roomState.hostUid, roomState.hostNickname, roomState.hostAvatar)))
            }
            MenuOp.Feedback -> model.onEvent(RoomEvent.ShowFeedback)
            MenuOp.Exit -> {
                when (roomState.inputMicOp) {
                    MicAction.None, MicAction.ReqMic -> {
                        RoomEvents.trackQuit(statis, roomState.selfUid, roomState.roomId, "apply")
                        context.finish()
                    }
                    MicAction.ExitMic, MicAction.MicQueue -> {
                        showQuestionDialog = ConfirmDialogState(true, confirmAction = {
                            model.onEvent(RoomEvent.ExitMic)
                            RoomEvents.trackQuit(statis, roomState.selfUid, roomState.roomId, "apply")
                            context.finish()
                        })
                    }
                    else -> Unit
                }
            }
            MenuOp.Disband -> {
                if (!showDisbandDialog.show) {
                    showDisbandDialog = showDisbandDialog.copy(show = true)
                }
            }
            else -> Unit
        }
    }

    AnnouncementDialog(showAnnouncement, announcementText) { showAnnouncement = false }

    // Only the owner's room auto-joins the mic. Without record permission, the join is stored as
    // the dialog's confirm action and its cancel does nothing.
    LaunchedEffect(roomState.isSelfRoom, roomState.autoRequestMic) {
        if (roomState.isSelfRoom && roomState.autoRequestMic) {
            if (PermissionRequester.hasPermission(context, PermissionGroup.Record)) {
                model.onEvent(RoomEvent.JoinMic)
            } else {
                recordPermissionDialog = ConfirmDialogState(true, {}, { model.onEvent(RoomEvent.JoinMic) })
            }
        }
    }

    MicUserActionSheet(
        showOnMic,
        { showOnMic = Option.None() },
        { model.onEvent(RoomEvent.PutOnMic(it, roomState.channelId, roomState.roomId)) },
        { model.onEvent(RoomEvent.ReviewMicRequest(true, it.queueId ?: "", it.uid ?: "")) },
        { model.onEvent(RoomEvent.ReviewMicRequest(false, it.queueId ?: "", it.uid ?: "")) },
        { micUser ->
            model.onEvent(RoomEvent.ShowUserCard(UserSummary(micUser.uid ?: "", micUser.nickname ?: "", micUser.portrait ?: "")))
            showOnMic = Option.None()
        },
    )

    FeedbackDialog(roomState.showFeedback, { model.onEvent(RoomEvent.CloseFeedback) }) { content, reason, imageFiles, videoFiles ->
        val job = coroutineScope.launch {
            showLoading = true
            model.submitFeedback(content, reason, imageFiles, videoFiles)
            showLoading = false
        }
        cancelLoading = { job.cancel() }
    }

    ReportDialog(roomState.showReport, roomState.reportTarget, { model.onEvent(RoomEvent.CloseReport) }) { uid, content, reason, imageFiles, videoFiles ->
        val job = coroutineScope.launch {
            showLoading = true
            model.submitReport(uid, content, reason, imageFiles, videoFiles)
            showLoading = false
        }
        cancelLoading = { job.cancel() }
    }

    // The panel is visible whenever giftTargetUid is non-empty. Sending "" closes it, as in the
    // recharge and dismiss callbacks.
    GiftPanel(
        popState.giftTargetUid.isNotEmpty(),
        popState.giftTargetUid,
        roomState.selfUid,
        { model.loadGifts() },
        { model.loadCoins() },
        UserSummary(roomState.hostUid, roomState.hostNickname, roomState.hostAvatar),
        micUsersState.mapNotNull { it.user },
        {
            // The panel is closed before leaving for recharge, so it is not still open on return.
            model.onEvent(RoomEvent.ShowGiftPanel(""))
            Route.Recharge().navigate(context)
        },
        { gift, count, target -> model.onEvent(RoomEvent.SendGift(gift, count, target)) },
        { model.onEvent(RoomEvent.ShowGiftPanel("")) },
    )

    MicQueuePanel(
        popState.showMicQueue,
        waitingQueueState,
        roomState.isSelfRoom,
        { !roomState.isSelfRoom && waitingQueueState.any { it.uid == roomState.selfUid } },
        { it.uid == roomState.selfUid },
        { model.onEvent(RoomEvent.RemoveFromQueue(it.uid ?: "", it.queueId ?: "")) },
        { model.onEvent(RoomEvent.PutOnMic(it, roomState.channelId, roomState.roomId)) },
        { showQuestionDialog = ConfirmDialogState(true, confirmAction = { model.onEvent(RoomEvent.ExitMic) }) },
        { model.onEvent(RoomEvent.ShowMicQueue(false)) },
    )

    // The stored action runs before the state is replaced, because the reset discards the lambdas.
    RecordPermissionDialog(recordPermissionDialog.show) { granted ->
        if (granted) {
            recordPermissionDialog.confirmAction()
        } else {
            recordPermissionDialog.cancelAction()
        }
        recordPermissionDialog = ConfirmDialogState(show = false)
    }

    // confirmAction is read before the reset for the same reason: the new state holds an empty
    // action.
    ChatRoom2SimpleAlert(
        state = ChatRoom2SimpleAlertState(show = showQuestionDialog.show, title = "确定下麦？"),
        onDismiss = { showQuestionDialog = ConfirmDialogState(show = false) },
        onConfirm = {
            showQuestionDialog.confirmAction()
            showQuestionDialog = ConfirmDialogState(show = false)
        },
        onCancel = { showQuestionDialog = ConfirmDialogState(show = false) },
    )

    ChatRoom2SimpleAlert(
        state = ChatRoom2SimpleAlertState(show = showMicRequestDialog.first, title = "是否申请上麦？"),
        onDismiss = { showMicRequestDialog = false to -1 },
        onConfirm = {
            val index = showMicRequestDialog.second
            val requestMic: () -> Unit = {
                val job = coroutineScope.launch {
                    showLoading = true
                    model.requestMic(index, statis)
                    showLoading = false
                }
                cancelLoading = { job.cancel() }
            }
            if (PermissionRequester.hasPermission(context, PermissionGroup.Record)) {
                requestMic()
            } else {
                // If permission is granted in the dialog, requestMic runs later and still sees the
                // captured index.
                recordPermissionDialog = ConfirmDialogState(true, {}, requestMic)
            }
            showMicRequestDialog = false to -1
        },
        onCancel = { showMicRequestDialog = false to -1 },
    )

    GoSettingsDialog(
        settingsDialog.show,
        {
            Route.AppSettings().navigate(context)
            settingsDialog = ConfirmDialogState(show = false)
        },
        {
            settingsDialog.cancelAction()
            settingsDialog = ConfirmDialogState(show = false)
        },
    )

    OnlineUsersDialog(
        popState.showOnlineUsers,
        roomState.onlineUsers,
        {
            // The online list is closed before the card opens, so only one of the two is shown.
            model.onEvent(RoomEvent.ShowOnlineUsers(false))
            model.onEvent(RoomEvent.ShowUserCard(UserSummary(it.uid ?: "", it.nickname ?: "", it.avatar ?: "")))
        },
        { model.onEvent(RoomEvent.ShowOnlineUsers(false)) },
    )

    UserCardDialog(
        roomState.showUserCard,
        roomState.selfUid,
        roomState.userCardTarget,
        { model.getUserInfo(it) },
        { model.getRelation(it) },
        { uid ->
            // Gifts can only go to the host or to users on a mic seat
            if (uid != roomState.hostUid && micUsersState.none { it.user?.uid == uid }) {
                // The card stays open when the target is not on a seat. It closes only when the
                // gift panel opens.
                showToast("此用户当前未上麦")
            } else {
                model.onEvent(RoomEvent.CloseUserCard)
                model.onEvent(RoomEvent.ShowGiftPanel(uid))
            }
        },
        {
            model.onEvent(RoomEvent.CloseUserCard)
            model.onEvent(RoomEvent.ReportUser(it))
        },
        {
            model.onEvent(RoomEvent.CloseUserCard)
            model.onEvent(RoomEvent.MentionUser(it.nickname))
        },
        { uid -> openChat(uid) },
        { uid ->
            Route.UserHome(uid).navigate(context)
            model.onEvent(RoomEvent.CloseUserCard)
        },
        { model.onEvent(RoomEvent.CloseUserCard) },
    )

    // Confirming disband only sends the event. The dialog stays visible until the view model's
    // state ends the page.
    ChatRoom2ActionAlert(
        showDisbandDialog,
        true,
        "解散",
        { showDisbandDialog = showDisbandDialog.copy(show = false) },
        { model.onEvent(RoomEvent.Disband) },
    )

    ChatRoom2SimpleAlert(
        state = showOpenFloatOptionDialog,
        onDismiss = { showOpenFloatOptionDialog = showOpenFloatOptionDialog.copy(show = false) },
        onConfirm = {
            showOpenFloatOptionDialog = showOpenFloatOptionDialog.copy(show = false)
            if (DorvaRelWindowManager.canDrawOverlays(context)) {
                model.onEvent(RoomEvent.EnterFloatWindow)
                context.finish()
            } else {
                // The float window is entered only from the permission callback, so nothing
                // happens if the user returns without granting.
                DorvaRelWindowManager.requestPermission(context) {
                    model.onEvent(RoomEvent.EnterFloatWindow)
                    context.finish()
                }
            }
        },
        onCancel = { showOpenFloatOptionDialog = showOpenFloatOptionDialog.copy(show = false) },
    )

    // The close alert has no dismiss action, so its only way out is confirming, which finishes the
    // screen.
    ChatRoom2ActionAlert(popState.closeAlert, false, "知道了", {}, { context.finish() })

    // A user-dismissed loading dialog cancels the latest job. cancelLoading is then cleared so a
    // later dismiss cannot cancel that job again.
    LoadingDialog(showLoading, {
        showLoading = false
        cancelLoading()
        cancelLoading = {}
    })

    var showJoinLoading by remember { mutableStateOf(false) }
    // Only show the connecting indicator if connecting takes longer than 500 ms
    LaunchedEffect(roomState.isConnecting) {
        // A change in isConnecting restarts this effect and cancels a pending delay. A connect
        // lasting 300 ms never shows the indicator. One lasting 800 ms shows it from 500 ms to 800
        // ms.
        showJoinLoading = if (roomState.isConnecting) {
            delay(500L)
            true
        } else {
            false
        }
    }
    LoadingDialog(showJoinLoading, {}, false, false)
}
