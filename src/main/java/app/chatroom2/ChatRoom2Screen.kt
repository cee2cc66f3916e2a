/*
 * Builds the whole multi-mic room page as one composable. It starts the view model with the given
 * params, collects six of its flows as Compose state, and draws the background, action bar, mic
 * seats, message list and input bar from them. User actions either go to the view model as
 * RoomEvent intents or change local remember state, which drives the confirm dialogs, the loading
 * overlay and the permission prompts. Dialogs whose visibility lives in the view model close by
 * sending DismissDialog, while locally held ones close by resetting their own variable. The
 * activity is finished on exit, on entering the float window, and from the join-error alert.
 */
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
import app.binding.AppStatisticLocal
import app.dorvarel.DorvaRelWindowManager
import app.chatroom.Drawables
import app.chatroom.RoomEvents
import app.chatroom.pop.ChatRoom2AnnouncementDialog
import app.chatroom.pop.ChatRoom2AuthenticationPop
import app.chatroom.pop.ChatRoom2GiftPop
import app.chatroom.pop.ChatRoom2MicQueuePop
import app.chatroom.pop.ChatRoom2MoreDialog
import app.chatroom.pop.ChatRoom2ReportDialog
import app.chatroom.pop.ChatRoom2ReqRecordPop
import app.chatroom.pop.ChatRoom2UserCardDialog
import app.chatroom.pop.ConfirmDialogState
import app.chatroom.pop.ChatRoom2SimpleAlert
import app.chatroom.pop.ChatRoom2SingleBtnAlert
import app.chatroom.pop.MoreOpItem
import app.chatroom.pop.OnlineUsersPop
import app.chatroom.pop.Option
import app.chatroom.pop.UserSummary
import app.gift.widget.Actionbar
import app.gift.widget.ChatRoom2GiftEffectWidget
import app.gift.widget.ChatRoom2MessageList
import app.gift.widget.ChatRoom2MicWidget
import app.gift.widget.ChatRoom2UserEnterWidget
import app.gift.widget.ChatRoomInputWidget
import app.network.ErrorLogger
import app.router.Route
import app.toast.showToast
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementActivity
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementStartParam
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2UserSettingDialog
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import design.widget.CenterLoading
import design.widget.NetworkImage
import design.widget.StatusBar
import design.widget.clickNoEffect
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permissions.PermissionGroup
import permissions.PermissionRequester

/**
 * The multi-mic room: action bar, host seat and the 8-seat grid, chat list with the user-enter banner, the input bar,
 * and the room's pop-ups. State and intents are the view model's ChatRoom2UiState / ChatRoom2PopUiState / RoomEvent.
 */
@Composable
fun ChatRoom2Screen(
    model: ChatRoom2ViewModel = hiltViewModel(),
    params: ChatRoomStartParams,
    onDialogClick: (String) -> Unit,
) {
    // Keyed on Unit, so initialize runs once when the screen enters composition.
    LaunchedEffect(Unit) {
        model.initialize(params)
    }

    // The cast throws unless the local context is a FragmentActivity. The activity is used to
    // finish the page and is passed to the permission checks, the routes and the overlay window
    // manager.
    val context = LocalContext.current as FragmentActivity
    // Used only for the real-name authentication event sent when a mic request finds the user
    // unauthorized.
    val statis = AppStatisticLocal.current
    // Tied to this composition, so jobs started through withLoading are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    // Until each flow first emits, collectAsState supplies the given initial value, so the first
    // frames render with default room state and empty seat, queue, message and mute collections.
    val roomState by model.getRoomStateFlow().collectAsState(initial = ChatRoom2UiState())
    val popState by model.getAlertStateFlow().collectAsState(initial = ChatRoom2PopUiState())
    val mics by model.getMemberListFlow().collectAsState(initial = listOf())
    val queueUsers by model.getMicUsersFlow().collectAsState(initial = listOf())
    val messages by model.getMicQueueItemsFlow().collectAsState(initial = listOf())
    val muteMap by model.getMuteMapFlow().collectAsState(initial = mapOf())

    // Keyed on exitPage, so the effect runs again only when that flag changes; a false value does
    // nothing.
    LaunchedEffect(roomState.exitPage) {
        if (roomState.exitPage) {
            context.finish()
        }
    }

    // Set from the input widget's expand callback; while true, a full-size tap catcher covers the
    // content above the input bar.
    var inputExpanded by remember { mutableStateOf(false) }
    // Signals to the input widget: each action writes a fresh timestamp, so a repeated request is still a new value.
    var collapseInputAt by remember { mutableStateOf(0L) }
    // Uses the same timestamp scheme as collapseInputAt. It is written by the More button, the
    // outside tap and emoji sending.
    var hideKeyboardAt by remember { mutableStateOf(0L) }
    // Every selection in the More dialog, and its dismissal, reset this flag before acting.
    var showMore by remember { mutableStateOf(false) }
    // Null hides the announcement dialog, and any loaded text shows it, including an empty string.
    var announcement by remember { mutableStateOf<String?>(null) }
    // Some(user) opens the owner's seat-setting dialog. It is set only in the owner's own room,
    // and each action in that dialog clears it before sending its intent.
    var userSetting by remember { mutableStateOf<Option<RtcMicQueueUser>>(Option.None()) }
    // Seat asked for by the pending mic request; -1 is no particular seat (the input bar's 上麦).
    var micRequestSeat by remember { mutableStateOf<Int?>(null) }
    // When non-null, this shows the leave-mic confirm, and the stored lambda is what confirming
    // runs. That lets one dialog serve the input bar, the queue pop and leaving the room while on
    // a mic.
    var confirmExitMic by remember { mutableStateOf<(() -> Unit)?>(null) }
    var confirmDisband by remember { mutableStateOf(false) }
    var showAuth by remember { mutableStateOf(false) }
    // Holds visibility plus the callbacks to run on grant or refusal; after either answer it is
    // reset to the invisible default.
    var recordPermissionDialog by remember { mutableStateOf(ConfirmDialogState(false)) }
    var askFloatPermission by remember { mutableStateOf(false) }
    // A nickname for the input bar (@nickname), with the time asked, so the same user mentioned again is a new value.
    var mention by remember { mutableStateOf(0L to "") }
    var showLoading by remember { mutableStateOf(false) }
    // Holds the cancel action of the most recently launched loading job only: the loading dialog can cancel only the latest job.
    var cancelLoading by remember { mutableStateOf<() -> Unit>(NoOpAction) }
    // Launches the block in the screen's scope with the loading overlay shown. Each call
    // overwrites cancelLoading with a canceller for its own job, so if two jobs overlap,
    // dismissing the overlay cancels only the second.
    val withLoading: (suspend () -> Unit) -> Unit = { block ->
        val job = scope.launch {
            showLoading = true
            block()
            showLoading = false
        }
        cancelLoading = CancelFeedbackJobAction(job)
    }

    // Rebuilt from roomState on every recomposition. It is used for the host's user card and as a
    // gift recipient.
    val hostUser = UserSummary(roomState.hostUid, roomState.hostAvatar, roomState.hostNickname, roomState.hostHeadGoodLuckDynamic)
    // Records the quit with the "apply" tag and finishes the activity. It sends no room event of
    // its own.
    val quitAndFinish = {
        RoomEvents.trackQuit(roomState.currentUid, roomState.roomChannelName, "apply")
        context.finish()
    }
    // The owner is asked to disband; a user on a mic or in the queue confirms leaving it first.
    val leave = {
        when {
            // This branch is checked first, so the owner gets the disband confirm even when on a
            // mic.
            roomState.isSelfRoom -> confirmDisband = true
            // A non-owner whose input bar shows ExitMic or MicQueue gets the confirm dialog, and
            // confirming cancels the mic request and then quits. Any other state quits at once.
            roomState.inputMicOp == MicAction.ExitMic || roomState.inputMicOp == MicAction.MicQueue -> confirmExitMic = {
                model.handleUserIntent(RoomEvent.CancelMicRequest(false, "apply") {})
                quitAndFinish()
            }
            else -> quitAndFinish()
        }
    }
    // A mic request checks the record permission, then real-name authentication, then asks for the seat.
    val requestMic: (Int) -> Unit = { seat ->
        val ask = {
            withLoading {
                // On success with true the seat is requested, for example SelectMicSlot(-1) from
                // the input bar. With false the authentication pop opens and the event is
                // recorded. A failed check is only logged.
                model.isAuth().onSuccess { authorized ->
                    if (authorized) {
                        model.handleUserIntent(RoomEvent.SelectMicSlot(seat))
                    } else {
                        showAuth = true
                        statis.onEvent("room_RNA_show")
                    }
                }.onFailure(ErrorLogger::log)
            }
            Unit
        }
        if (PermissionRequester.isActivityGroupGranted(context, PermissionGroup.Record)) ask() else recordPermissionDialog = ConfirmDialogState(true, onConfirm = ask)
    }

    // Entering the float window hands the engine to the window and finishes the page.
    val enterFloat = {
        model.enterFloatWindow()
        context.finish()
    }

    // Back is always intercepted, so system back runs leave instead of closing the activity
    // directly.
    BackHandler { leave() }

    Box(modifier = Modifier.fillMaxSize()) {
        // Drawn first inside the Box, so it sits cropped behind all the other content.
        NetworkImage(roomState.roomBgUrl, Drawables.placeholder, Modifier.fillMaxSize(), "", ContentScale.Crop)

        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives this area the height left over by the input bar, keeping the input
            // widget at the bottom.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                Column(modifier = Modifier.fillMaxSize()) {
                    StatusBar()

                    // Positional callbacks: online users, announcement, float window (entered
                    // directly with overlay permission, otherwise the permission alert), follow
                    // host, and More. The follow control is enabled only while no follow is
                    // loading.
                    Actionbar(
                        roomState.roomName,
                        roomState.showFollow,
                        !roomState.isFollowLoading,
                        roomState.roomMemberCnt,
                        { model.handleUserIntent(RoomEvent.ShowOnlineUsers) },
                        {
                            // Loads the notice under the loading overlay. Success sets
                            // announcement and opens the in-page dialog, while a failure leaves it
                            // null with no message.
                            withLoading {
                                model.loadRoomNotice(roomState.roomChannelName).onSuccess { announcement = it }
                            }
                        },
                        { if (DorvaRelWindowManager.hasOverlayPermission(context)) enterFloat() else askFloatPermission = true },
                        { model.handleUserIntent(RoomEvent.FollowUser(roomState.hostUid)) },
                        {
                            // Opening More also sends a fresh hide-keyboard signal to the input
                            // widget.
                            showMore = true
                            hideKeyboardAt = System.currentTimeMillis()
                        },
                    )

                    // Besides host data and seats, this takes callbacks for a host tap (host user
                    // card), seat removal, seat click, seat request (sets micRequestSeat, which
                    // shows the request confirm) and seat-user actions.
                    ChatRoom2MicWidget(
                        roomState.isSelfRoom,
                        roomState.hostAvatar,
                        roomState.hostHeadGoodLuckDynamic,
                        roomState.hostUid,
                        roomState.hostNickname,
                        roomState.hostMuted,
                        muteMap,
                        mics,
                        { model.handleUserIntent(RoomEvent.ShowUserCard(hostUser)) },
                        { model.handleUserIntent(RoomEvent.RemoveMicSlot(it)) },
                        { model.handleUserIntent(RoomEvent.ClickMicSlot(it)) },
                        { micRequestSeat = it },
                        { _, user ->
                            if (user == null) return@ChatRoom2MicWidget
                            // A null user returns early. The owner gets the seat-setting dialog,
                            // and anyone else gets the user card.
                            if (roomState.isSelfRoom) {
                                userSetting = Option.Some(user)
                            } else {
                                // Null fields become empty strings, and unlike hostUser this
                                // summary passes only three values.
                                model.handleUserIntent(RoomEvent.ShowUserCard(UserSummary(user.uid ?: "", user.avatar ?: "", user.nickname ?: "")))
                            }
                        },
                    )

                    // Box stacking draws the enter banner over the message list's top-left corner.
                    Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                        ChatRoom2MessageList(Modifier.fillMaxSize(), messages) { user ->
                            model.handleUserIntent(RoomEvent.ShowUserCard(UserSummary(user.uid ?: "", user.avatarUrl ?: "", user.nickname ?: "")))
                        }
                        ChatRoom2UserEnterWidget(Modifier.padding(start = 14.dp, top = 14.dp), model.getUserEnterFlow())
                    }
                }

                // Tapping outside the expanded input hides the keyboard and collapses the emoji panel.
                if (inputExpanded) {
                    // Drawn after the content column so it sits on top and takes the taps. It
                    // covers only the area above the input bar, so the input itself stays usable.
                    Box(
                        modifier = Modifier.fillMaxSize().clickNoEffect {
                            hideKeyboardAt = System.currentTimeMillis()
                            collapseInputAt = System.currentTimeMillis()
                        }
                    )
                }
            }

            ChatRoomInputWidget(
                collapseInputAt,
                hideKeyboardAt,
                mention,
                roomState.inputMicOp,
                roomState.currentMicState,
                { model.handleUserIntent(RoomEvent.ToggleMute(true)) },
                { model.handleUserIntent(RoomEvent.ToggleMute(false)) },
                { inputExpanded = it },
                { model.handleUserIntent(RoomEvent.SendMessage(it)) },
                { model.handleUserIntent(RoomEvent.OpenGiftPanel) },
                {
                    // Sending an emoji also hides the keyboard before the intent is sent.
                    hideKeyboardAt = System.currentTimeMillis()
                    model.handleUserIntent(RoomEvent.SendEmoji(it))
                },
                { micRequestSeat = -1 },
                { confirmExitMic = { model.handleUserIntent(RoomEvent.CancelMicRequest(false, "apply") {}) } },
                { model.handleUserIntent(RoomEvent.ClickMic) },
            )
        }
    }

    // Dismissal and every op clear showMore first, so the dialog closes whatever is chosen.
    ChatRoom2MoreDialog(showMore, roomState.moreOpList, { showMore = false }) { op ->
        showMore = false
        when (op) {
            // From More, the notice opens the announcement activity with the channel name and id,
            // not the in-page dialog the action bar uses.
            MoreOpItem.Announcement -> withLoading {
                model.loadRoomNotice(roomState.roomChannelName).onSuccess {
                    ChatRoom2AnnouncementActivity.start(
                        context,
                        ChatRoom2AnnouncementStartParam(it, roomState.roomChannelName, roomState.roomChannelId)
                    )
                }
            }
            MoreOpItem.Feedback -> model.handleUserIntent(RoomEvent.SetFeedbackVisible(true))
            // Both reporting from More and the report action target the host uid.
            MoreOpItem.Report -> model.handleUserIntent(RoomEvent.ReportUser(roomState.hostUid))
            // Exit takes the same path as back. Disband goes straight to its confirm without
            // leave's owner check.
            MoreOpItem.Exit -> leave()
            MoreOpItem.Disband -> confirmDisband = true
        }
    }

    // Placed after the main Box so gift effects paint over the room. It reads the view model's
    // message flow.
    ChatRoom2GiftEffectWidget(Modifier.fillMaxSize(), model.getMessageFlow())

    // Visible while showGiftForUid is non-empty. Recipients are the host plus users on seats;
    // mapNotNull drops empty seats.
    ChatRoom2GiftPop(
        popState.showGiftForUid.isNotEmpty(),
        popState.showGiftForUid,
        roomState.currentUid,
        { model.loadGift() },
        { model.loadCoin() },
        hostUser,
        mics.mapNotNull { it.user },
        {
            // ShowGiftPanel with an empty uid clears the target, which hides this pop, before the
            // wallet route opens.
            model.handleUserIntent(RoomEvent.ShowGiftPanel(""))
            Route.Wallet().open(context)
        },
        { gift, count, user -> model.handleUserIntent(RoomEvent.SendGift(gift, count, user)) },
        { model.handleUserIntent(RoomEvent.DismissDialog) },
    )

    // The third argument is true when the card shows the current user.
    ChatRoom2UserCardDialog(
        roomState.showUserCard,
        roomState.userCardInfo,
        roomState.userCardInfo?.uid == roomState.currentUid,
        { model.loadUserInfo(it) },
        { model.followUser(it) },
        {
            // Closes the card, then forwards the string to the caller's onDialogClick.
            model.handleUserIntent(RoomEvent.DismissDialog)
            onDialogClick(it)
        },
        { model.handleUserIntent(RoomEvent.ReportUser(it)) },
        { uid ->
            // Gifts go only to the host or to a user on a mic seat; otherwise the card stays open.
            if (uid != roomState.hostUid && mics.none { it.user?.uid == uid }) {
                showToast("此用户当前未上麦")
            } else {
                // For a seat user X, the card closes and the gift pop opens with X as
                // showGiftForUid.
                model.handleUserIntent(RoomEvent.DismissDialog)
                model.handleUserIntent(RoomEvent.ShowGiftPanel(uid))
            }
        },
        {
            model.handleUserIntent(RoomEvent.DismissDialog)
            // Pairing the nickname with a timestamp makes each mention a new value for the input
            // widget.
            mention = System.currentTimeMillis() to it.nickname
        },
        { uid ->
            Route.UserHome(uid).open(context)
            // The route opens first, then the card is dismissed.
            model.handleUserIntent(RoomEvent.DismissDialog)
        },
        { model.handleUserIntent(RoomEvent.DismissDialog) },
    )

    // A report or feedback accepted closes the dialog.
    val submitted: (Result<Boolean>) -> Unit = { result ->
        result.onSuccess {
            // Runs on any successful Result: the dialog closes and a toast confirms. On failure
            // the error is only logged and the dialog stays open.
            model.handleUserIntent(RoomEvent.DismissDialog)
            showToast("反馈已收到，我们会尽快处理～")
        }.onFailure(ErrorLogger::log)
    }
    // One dialog serves both report and feedback. It is visible if either flag is set, and the
    // second argument picks report mode.
    ChatRoom2ReportDialog(
        roomState.showUserReport || roomState.showFeedback,
        roomState.showUserReport,
        roomState.userReportInfo,
        { uid, reason, detail, images, videos -> withLoading { submitted(model.report(uid, detail, reason, images, videos)) } },
        { reason, detail, images, videos -> withLoading { submitted(model.feedback(detail, reason, images, videos)) } },
        { model.handleUserIntent(RoomEvent.DismissDialog) },
    )

    // Closing sets announcement back to null, which hides the dialog.
    ChatRoom2AnnouncementDialog(announcement != null, announcement.orEmpty()) { announcement = null }

    // The fourth lambda is true only for a non-owner already in the queue, and the fifth marks the
    // current user's row. Cancelling a queue entry goes through the leave-mic confirm with
    // ApplyDialogAction(model) as its action.
    ChatRoom2MicQueuePop(
        popState.showMicQueuePopState,
        queueUsers,
        roomState.isSelfRoom,
        { !roomState.isSelfRoom && queueUsers.any { it.uid == roomState.currentUid } },
        { it.uid == roomState.currentUid },
        { model.handleUserIntent(RoomEvent.JoinMicQueue(it, roomState.roomChannelId, roomState.roomChannelName)) },
        { model.handleUserIntent(RoomEvent.KickUser(it.uid ?: "")) },
        { confirmExitMic = ApplyDialogAction(model) },
        { model.handleUserIntent(RoomEvent.DismissDialog) },
    )

    // Tapping a user closes the list before opening that user's card.
    OnlineUsersPop(
        popState.showOnlineUsers,
        roomState.onlineUsers,
        {
            model.handleUserIntent(RoomEvent.DismissDialog)
            model.handleUserIntent(RoomEvent.ShowUserCard(UserSummary(it.uid ?: "", it.avatar ?: "", it.nickname ?: "")))
        },
        { model.handleUserIntent(RoomEvent.DismissDialog) },
    )

    // Each action clears userSetting before sending its intent, and null uid or lineId values are
    // sent as empty strings.
    ChatRoom2UserSettingDialog(
        userSetting,
        { userSetting = Option.None() },
        {
            userSetting = Option.None()
            model.handleUserIntent(RoomEvent.KickFromLine(it.uid ?: "", it.lineId ?: ""))
        },
        {
            userSetting = Option.None()
            model.handleUserIntent(RoomEvent.MuteMicLine(true, it.lineId ?: "", it.uid ?: ""))
        },
        {
            userSetting = Option.None()
            model.handleUserIntent(RoomEvent.MuteMicLine(false, it.lineId ?: "", it.uid ?: ""))
        },
        {
            userSetting = Option.None()
            model.handleUserIntent(RoomEvent.ShowUserCard(UserSummary(it.uid ?: "", it.avatar ?: "", it.nickname ?: "")))
        },
    )

    // Confirming closes the pop and opens the authentication route; cancelling only closes it.
    ChatRoom2AuthenticationPop(
        showAuth,
        {
            showAuth = false
            Route.Authentication().open(context)
        },
        { showAuth = false },
    )

    // Only the owner goes on the mic on entry, once joined. Without the record permission, the dialog asks first: its grant
    // goes on the mic, a refusal only toasts.
    LaunchedEffect(roomState.isSelfRoom, roomState.roomJoined) {
        // If roomJoined goes false and then true again for the owner, this effect runs again and
        // repeats the permission check or JoinMic.
        if (roomState.isSelfRoom && roomState.roomJoined) {
            if (PermissionRequester.isActivityGroupGranted(context, PermissionGroup.Record)) {
                model.handleUserIntent(RoomEvent.JoinMic)
            } else {
                recordPermissionDialog = ConfirmDialogState(true, MissingAudioPermissionAction) { model.handleUserIntent(RoomEvent.JoinMic) }
            }
        }
    }

    // The answer runs the stored onConfirm or onCancel once, and the reset then drops both
    // callbacks.
    ChatRoom2ReqRecordPop(recordPermissionDialog.visible) { granted ->
        if (granted) recordPermissionDialog.onConfirm() else recordPermissionDialog.onCancel()
        recordPermissionDialog = ConfirmDialogState(false)
    }

    // Tapping seat 3 sets micRequestSeat to 3, and confirming runs requestMic(3); the input bar
    // uses -1. The seat is read and cleared before the request so the dialog closes first.
    ChatRoom2SimpleAlert(
        state = ChatRoom2SimpleAlertState(micRequestSeat != null, "是否申请上麦？"),
        onDismiss = { micRequestSeat = null },
        onConfirm = {
            val seat = micRequestSeat ?: -1
            micRequestSeat = null
            requestMic(seat)
        },
        onCancel = { micRequestSeat = null },
    )

    // The action is taken and the state cleared before invoking it, so the dialog closes even when
    // the action finishes the page.
    ChatRoom2SimpleAlert(
        state = ChatRoom2SimpleAlertState(confirmExitMic != null, "确定下麦？"),
        onDismiss = { confirmExitMic = null },
        onConfirm = {
            val action = confirmExitMic
            confirmExitMic = null
            action?.invoke()
        },
        onCancel = { confirmExitMic = null },
    )

    // Confirming only asks to disband (once at a time); the dialog stays until the room ends, so a failed disband can be
    // tried again.
    ChatRoom2SimpleAlert(
        state = ChatRoom2SimpleAlertState(confirmDisband, "确认解散${roomState.roomName}吗", "解散"),
        onDismiss = { confirmDisband = false },
        onConfirm = { if (!roomState.isDisbanding) model.handleUserIntent(RoomEvent.LeaveRoom) },
        onCancel = { confirmDisband = false },
    )

    // Confirming closes this alert and asks for overlay permission. A grant enters the float
    // window, and a refusal does nothing.
    ChatRoom2SimpleAlert(
        state = ChatRoom2SimpleAlertState(askFloatPermission, "需要小窗权限", "去允许"),
        onDismiss = { askFloatPermission = false },
        onConfirm = {
            askFloatPermission = false
            DorvaRelWindowManager.requestOverlayPermission(context) { granted -> if (granted) enterFloat() }
        },
        onCancel = { askFloatPermission = false },
    )

    // The join-error / disbanded alert has one button, and it leaves the room.
    ChatRoom2SingleBtnAlert(popState.joinErrorAlertState, false, "知道了", {}, { context.finish() })

    // A user-dismissed loading dialog cancels the latest job, and a later dismiss can't cancel that job again.
    CenterLoading(showLoading, {
        // Hides the overlay, runs the latest job's canceller, then replaces it with NoOpAction.
        showLoading = false
        cancelLoading()
        cancelLoading = NoOpAction
    })

    // Separate from showLoading: this indicator reflects only the join, not the withLoading jobs.
    var showJoinLoading by remember { mutableStateOf(false) }
    // The connecting indicator shows only when the join takes longer than 500 ms; joining restarts this and cancels the delay.
    LaunchedEffect(roomState.roomJoined) {
        // If the join finishes at 300 ms, the effect restarts before the delay ends and the
        // indicator never shows. If it finishes at 800 ms, the indicator shows from 500 ms until
        // the join completes.
        showJoinLoading = if (!roomState.roomJoined) {
            delay(500L)
            true
        } else {
            false
        }
    }
    // Its dismiss callback is empty, so only showJoinLoading controls this indicator.
    CenterLoading(showJoinLoading, {}, false, false)
}
