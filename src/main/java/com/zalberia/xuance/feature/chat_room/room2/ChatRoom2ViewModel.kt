/*
 * Runs one multi-mic voice room screen. initialize stores the start params, builds the first
 * ChatRoom2UiState from the room and the signed-in user, then initWithRtc gets an RtcEngine2 and
 * subscribes to its room, IM and mic-queue flows. Those subscriptions copy engine state into
 * private state and shared flows, which the get...Flow methods expose read-only. handleUserIntent
 * turns each RoomEvent into state updates, repository calls in viewModelScope, or engine and
 * mic-queue calls, and most failures are only logged. The engine fields are lateinit, so
 * initialize must run before any intent that touches them; onCleared destroys the engine unless
 * enterFloatWindow handed it over.
 */
package com.zalberia.xuance.feature.chat_room.room2

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.AppStatistics
import app.chat.content.EmojiContent
import app.chat.content.FileType
import app.chat.content.GiftContent
import app.chat.content.GiftMode
import app.chat.content.JoinRoomContent
import app.chat.content.RtcImGiftContentInfo
import app.chat.content.TextContent
import app.chatroom.RoomEvents
import app.chatroom.pop.MoreOpItem
import app.chatroom.pop.UserSummary
import app.chatroom.rtc.RtcEngine2
import app.dorvarel.DorvaRelWindowManager
import app.dorvarel.RtcEngineHolder
import app.chatroom.rtc.RtcEngineError
import app.chatroom.rtc.RtcMode
import app.chatroom.rtc.RtcParams
import app.chatroom2.ChatRoom2Mic
import app.chatroom2.ChatRoom2PopUiState
import app.chatroom2.ChatRoom2UiState
import app.chatroom2.MicAction
import app.chatroom2.RoomEvent
import app.chatroom2.SoundState
import app.gift.widget.RoomItem
import app.model.MediaType
import app.model.UserProfile as UserCard
import app.network.ErrorLogger
import app.repository.AccountRepository
import app.repository.GiftRepository
import app.repository.PostRepository
import app.repository.RoomRepository
import app.repository.UserProfileRepository
import app.rtc.micqueue.MicState
import app.rtc.micqueue.MicType
import app.rtc.micqueue.RtcMultiMicQueue
import app.rtc.room.RoomInfo
import app.rtc.room.RoomLeaveType
import app.toast.showToast
import app.user2.ChatMessageContent
import app.user2.ChatStatus
import app.user2.UserProfile
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.model.RoomGift
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import app.user.ProfileState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 房间2ViewModel
 *
 * The screen state is app/chatroom2's ChatRoom2UiState / ChatRoom2PopUiState and the user's intents are its
 * RoomEvent; the engine is RtcEngine2 with a multi-mic queue.
 */
@HiltViewModel
class ChatRoom2ViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val relationShipRepository: UserProfileRepository,
    private val settingRepository: PostRepository,
    private val chatRoomRepository: RoomRepository,
    private val giftRepository: GiftRepository,
    private val appStatistics: AppStatistics
) : ViewModel() {

    /**
     * Set once in initialize from params.room. buildRoomState, createRtcEngine and every
     * statistics call read it, so it must be set before any of them run.
     */
    private lateinit var room: XChannelRoom

    /**
     * Kept for createRtcEngine, which looks up an existing engine by its rtcEngineKey, and for
     * enterFloatWindow, which passes it on with the engine.
     */
    private lateinit var params: ChatRoomStartParams

    /**
     * Assigned only in initWithRtc. onCleared checks isInitialized before using it, because the
     * view model can be cleared without initialize ever having run.
     */
    private lateinit var _rtcEngine: RtcEngine2

    /**
     * The engine's micController cast to RtcMultiMicQueue. The as cast throws ClassCastException
     * if the controller is any other type, and every seat, queue and mute intent goes through this
     * field.
     */
    private lateinit var _rtcMicQueue: RtcMultiMicQueue

    /**
     * 退出时自动销毁
     */
    private var shouldExitEngineOnClear = true

    /**
     * 弹窗状态
     */
    private val alertState = MutableStateFlow(ChatRoom2PopUiState())

    /**
     * 房间状态
     */
    private val roomState = MutableStateFlow(ChatRoom2UiState())
    /**
     * Exposed as a plain Flow, so collectors can read the state but cannot call update on it.
     */
    fun getRoomStateFlow(): Flow<ChatRoom2UiState> = roomState

    /**
     * 麦位列表
     */
    private val memberList = MutableStateFlow<List<ChatRoom2Mic>>(listOf())

    /**
     * 上麦用户列表
     */
    private val micUsers = MutableStateFlow<List<RtcMicQueueUser>>(listOf())

    /**
     * 聊天消息列表
     */
    private val micQueueItems = MutableStateFlow<List<RoomItem>>(listOf())

    /**
     * 待播放的礼物特效，缓冲满时丢弃新的
     */
    private val messageFlow: MutableSharedFlow<RtcImGiftContentInfo> =
        MutableSharedFlow(0, extraBufferCapacity = 50, onBufferOverflow = BufferOverflow.DROP_LATEST)

    /**
     * 进房用户，供进房横幅播放
     */
    private val userEnterFlow = MutableSharedFlow<JoinRoomContent>(0, extraBufferCapacity = 50, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * 场景2-禁麦状态
     */
    private val muteMap = MutableStateFlow<Map<String, Boolean>>(mapOf())

    /**
     * Re-read from the repository on every access rather than cached. Once no user is signed in,
     * or the user's uid is null, it yields an empty string.
     */
    private val currentUid: String get() = accountRepository.getCurrentUser()?.uid ?: ""

    /**
     * 进入场景
     */
    fun initialize(params: ChatRoomStartParams) {
        // params and room must be set first, because buildRoomState and createRtcEngine read them.
        // roomState must be built before initWithRtc, which reads isSelfRoom from it.
        this@ChatRoom2ViewModel.params = params
        // room is taken from params, so both fields describe the same room from here on.
        this@ChatRoom2ViewModel.room = params.room

        // The lambda ignores the previous value, so the whole state is replaced rather than
        // merged.
        roomState.update { buildRoomState() }

        initWithRtc()
    }

    fun createRtcEngine(): RtcEngine2 {
        // An engine already registered under the key (the float window's) is returned as is and not started again.
        RtcEngineHolder.findEngine(params.rtcEngineKey)?.let { return it }
        // Null room fields become empty strings or 0. The owner's uid must parse as an Int, so a
        // non-numeric uid such as "abc" becomes 0 through toIntOrNull.
        val roomInfo = RoomInfo(
            room.channelId ?: "",
            room.channelName ?: "",
            room.nameCn ?: "",
            room.easemobRoomId ?: "",
            room.uid?.toIntOrNull() ?: 0,
            room.userCount ?: 0
        )
        // Read once here for the engine's own-user profile. Later account changes do not reach
        // this engine.
        val user = accountRepository.getCurrentUser()
        // For a signed-in user, null profile fields become empty strings. The else branch passes
        // nulls instead.
        val userInfo = if (user != null) {
            UserProfile(
                user.avatar ?: "",
                user.nickname ?: "",
                user.uid ?: "",
                MicType.Normal,
                user.headGoodLuckStatic ?: "",
                user.headChatBubble ?: "",
            )
        } else {
            UserProfile(null, null, null, MicType.Normal, null, null)
        }
        // The host flag compares the room owner's uid with user?.uid directly, not through
        // currentUid.
        val engine = RtcEngine2(RtcParams(roomInfo, userInfo, RtcMode.MultiMic, room.uid == user?.uid))
        // The engine is started before it is returned, so initWithRtc always receives a running
        // engine from this path.
        engine.start()
        return engine
    }

    /**
     * Derives the screen's opening state from room and currentUid alone. The owner gets a mute
     * toggle that starts unmuted, and the Announcement, Feedback and Disband menu. A guest gets
     * Report, Feedback and Exit, plus a ReqMic action. initWithRtc later overwrites the mic state
     * and mic action from live engine data.
     */
    fun buildRoomState(): ChatRoom2UiState {
        // Host status is decided by comparing the room owner's uid with the current uid. The same
        // result is stored as isSelfRoom and drives the menu, the follow button and the mic action
        // below.
        val isHost = room.uid == currentUid
        // Hosts can disband the room, while guests can report it or exit it.
        val menuItems = if (isHost) {
            listOf(MoreOpItem.Announcement, MoreOpItem.Feedback, MoreOpItem.Disband)
        } else {
            listOf(MoreOpItem.Report, MoreOpItem.Feedback, MoreOpItem.Exit)
        }
        // A guest off the mic has no mic control (Playing); Stopped is the host's mute (您已被主持禁言).
        val soundState = if (isHost) SoundState.MuteState(false) else SoundState.Playing
        // A host of a group room opens the mic queue, a host of a one-to-one room gets no mic
        // action, and any guest can request the mic.
        val micAction = if (isHost) {
            if (!room.isOneToOne) MicAction.MicQueue else MicAction.None
        } else {
            MicAction.ReqMic
        }
        return ChatRoom2UiState(
            roomChannelName = room.channelName ?: "",
            roomChannelId = room.channelId ?: "",
            roomName = room.nameCn ?: "",
            roomBgUrl = room.backgroundUrl ?: "",
            isSelfRoom = isHost,
            hostUid = room.uid ?: "",
            hostAvatar = room.avatarUrl ?: "",
            hostNickname = room.nickname ?: "",
            hostHeadGoodLuckDynamic = room.headGoodLuckDynamic ?: "",
            hostHeadYs = room.headYs ?: "",
            roomMemberCnt = room.userCount ?: 0,
            currentUid = currentUid,
            showFollow = !isHost,
            currentMicState = soundState,
            inputMicOp = micAction,
            moreOpList = menuItems
        )
    }

    /**
     * Every collector started here runs in viewModelScope, so all of them are cancelled together
     * when the view model is cleared. This method must only run after roomState holds the built
     * state.
     */
    fun initWithRtc() {
        // Either takes the engine registered under the key or creates and starts a new one.
        _rtcEngine = createRtcEngine()
        // The mic queue is taken from the same engine, so it shares that engine's lifetime and is
        // destroyed with it.
        _rtcMicQueue = _rtcEngine.micController as RtcMultiMicQueue

        // 退出登录后离开房间
        viewModelScope.launch {
            // first suspends until the login state becomes ProfileState.Empty and then ends the
            // collection, so the engine is destroyed at most once through this path.
            accountRepository.observeLoginState().first { it is ProfileState.Empty }
            _rtcEngine.destroy(RoomLeaveType.Exit)
        }

        // Read once. The branches below are chosen from this snapshot, and a later change to
        // isSelfRoom does not re-subscribe anything.
        val isHost = roomState.value.isSelfRoom

        // 房间被关闭
        viewModelScope.launch {
            // first waits for a RoomDestroy state and then stops collecting. The cast below
            // matches the predicate passed to first.
            val closed = _rtcEngine.roomController.observeState().first { it is RtcEngineError.RoomDestroy }
            // Closure is reported and the dissolved alert shown only while the user is in the room (its own leaving,
            // as at logout, is an Exit). A mic-leave report with reason "close" is added only if the user was on a mic.
            if ((closed as RtcEngineError.RoomDestroy).source == RoomLeaveType.Disband) {
                // micUser may be null when the user never joined the queue. The safe call then
                // yields null, which is not true, so no mic-down event is sent.
                if (_rtcMicQueue.micUser?.isOnMic() == true) {
                    with(RoomEvents) { appStatistics.trackMicDown(room, "close", currentUid) }
                }
                // The quit event is sent on every Disband closure, whether or not the user held a
                // mic.
                RoomEvents.trackQuit(currentUid, room.channelName ?: "", "close")
                alertState.update {
                    it.copy(joinErrorAlertState = ChatRoom2SimpleAlertState(true, roomState.value.roomName + "已经被解散"))
                }
            }
        }

        // 进房结果上报: success needs both the RTC room joined and IM connected; a failed RTC join is
        // reported and returns early, so IM status is checked only after RTC has joined.
        viewModelScope.launch {
            // Skips the initial None state and takes the first real outcome. Only Ok counts as
            // success, and any other error value is reported as a failed join.
            val state = _rtcEngine.roomController.observeState()
                .first { it != RtcEngineError.None }
            if (state != RtcEngineError.Ok) {
                RoomEvents.trackEnterFail(currentUid, room.channelName ?: "", "rtc room error")
                return@launch
            }
            // roomJoined is set as soon as RTC succeeds, before IM has finished, so the UI can
            // treat the room as joined even if IM later fails.
            roomState.update { it.copy(roomJoined = true) }
            // Waits past InitState. Only OkState is success; every other IM status is reported as
            // an IM failure.
            val status = _rtcEngine.imController.state.first { it != ChatStatus.InitState }
            if (status == ChatStatus.OkState) {
                RoomEvents.trackEnterSuccess(currentUid, room.channelName ?: "")
            } else {
                RoomEvents.trackEnterFail(currentUid, room.channelName ?: "", "rtc im error")
            }
        }

        // Every IM failure reopens the simple alert.
        _rtcEngine.imController.state
            .onEach { status ->
                if (status is ChatStatus.ErrorState) {
                    // Each ErrorState rewrites the alert with visible set to true, so a dismissed
                    // alert reappears on the next IM error.
                    alertState.update {
                        it.copy(joinErrorAlertState = ChatRoom2SimpleAlertState(true, "加入房间异常，请稍后重试"))
                    }
                }
            }.launchIn(viewModelScope)

        // Each value from the room controller's observeMicUsers is offered to userEnterFlow. With
        // DROP_OLDEST, tryEmit never fails, and the oldest of 50 buffered values is discarded when
        // a collector falls behind.
        _rtcEngine.roomController.observeMicUsers().onEach { userEnterFlow.tryEmit(it) }.launchIn(viewModelScope)

        // Each event passed on by the MapNotNullFlow wrapper updates only roomMemberCnt and leaves
        // the rest of the state untouched.
        MapNotNullFlow(_rtcEngine.roomController.observeEvents()).onEach { event ->
            roomState.update { it.copy(roomMemberCnt = event.memberCount) }
        }.launchIn(viewModelScope)

        // The list is seeded with messages the engine already holds. Hosts get the host guide ahead
        // of the notice.
        micQueueItems.update {
            // For a host this gives HostGuideItem, then NoticeItem, then one MessageItem for each
            // message the engine already holds. A guest's list starts directly at NoticeItem.
            val head = if (isHost) listOf(RoomItem.HostGuideItem, RoomItem.NoticeItem) else listOf(RoomItem.NoticeItem)
            head + _rtcEngine.imController.messageList.map { RoomItem.MessageItem(it) }
        }

        // Each emission is a batch of messages. Its gift messages are queued as effects first, and
        // then the whole batch, gifts included, is appended to the chat list in its own order.
        _rtcEngine.imController.messageFlow.onEach { messages ->
            val gifts = messages.mapNotNull { (it as? ChatMessageContent.GiftContent)?.content?.giftInfo }
            for (info in gifts) {
                // 有本地缓存的特效时优先播放本地文件
                val localPath = giftRepository.getLocalEffectPath(info.id ?: "")
                // A non-null local path replaces fileUrl on a copy of the gift info. tryEmit on
                // messageFlow returns false and drops the effect once 50 effects are waiting for a
                // slow collector.
                messageFlow.tryEmit(if (localPath != null) info.copy(fileUrl = localPath) else info)
            }
            // Messages are only appended, so the list keeps growing for as long as the room is
            // open.
            micQueueItems.update { items -> items + messages.map { RoomItem.MessageItem(it) } }
        }.launchIn(viewModelScope)

        // Each slot emission rebuilds the whole seat list from the slots alone. Values that the
        // room-mute collector below wrote into the seats stay only until the next slot emission.
        _rtcMicQueue.observeMicSlots().onEach { slots ->
            memberList.update {
                slots.map { slot ->
                    ChatRoom2Mic(slot.user, false, slot.locked, slot.userLocked, slot.muted)
                }
            }
        }.launchIn(viewModelScope)

        // The mic users are stored as given. KickUser later reads this snapshot to find a user's
        // lineId.
        _rtcMicQueue.observeMicUsers().onEach { users ->
            micUsers.update { users }
        }.launchIn(viewModelScope)

        // toMap makes a copy, so muteMap holds its own map rather than the emitted one.
        _rtcMicQueue.observeMuteStates().onEach { muted ->
            muteMap.update { muted.toMap() }
        }.launchIn(viewModelScope)

        // The seats' mute flags and hostMuted follow the room's mute states, not the volume.
        _rtcMicQueue.observeRoomMuteStates().onEach { muted ->
            memberList.update { mics ->
                mics.map { mic -> mic.copy(isSelfMuted = muted[mic.user?.uid ?: ""] ?: false) }
            }
            // A host uid that is missing from the map counts as not muted.
            roomState.update { it.copy(hostMuted = muted[it.hostUid] ?: false) }
        }.launchIn(viewModelScope)

        // A host never observes mic state here. Its toggle is set once from the engine's current
        // self-mute and afterwards changes only through ToggleMute.
        if (isHost) {
            roomState.update { it.copy(currentMicState = SoundState.MuteState(_rtcEngine.roomController.isSelfMuted())) }
        } else {
            // Only guests follow their own mic state. Each state sets the sound control and the
            // mic action shown in the input bar.
            _rtcMicQueue.observeMicState().onEach { state ->
                when (state) {
                    is MicState.MicStateInQueue -> roomState.update {
                        // While queued, a guest has no mic to mute and is offered the queue view.
                        it.copy(currentMicState = SoundState.Playing, inputMicOp = MicAction.MicQueue)
                    }

                    is MicState.MicStateOnMic -> {
                        // micOn is reported only when consumeFirstOnMic returns true, so going on mic by either route
                        // (this or the invite below) yields at most one report.
                        if (_rtcMicQueue.consumeFirstOnMic()) {
                            // A null seat position is reported as 0.
                            with(RoomEvents) { appStatistics.trackMicUp(room, currentUid, state.onMicUser.position ?: 0) }
                        }
                        // isLocked marks a seat the host has muted, and this branch runs again on
                        // every MicStateOnMic emission.
                        val soundState = if (state.onMicUser.isLocked) {
                            // A user the host has muted is forced silent whatever their own toggle
                            // says, and the UI shows MutedByHost (Stopped) rather than a toggle.
                            _rtcEngine.roomController.muteSelf(true, "muteByRemote")
                            SoundState.Stopped
                        } else {
                            // Re-applies the engine's own current mute state, so the guest goes on
                            // the mic exactly as muted as before, and the toggle shows that state.
                            _rtcEngine.roomController.muteSelf(_rtcEngine.roomController.isSelfMuted(), "onMicEvent")
                            SoundState.MuteState(_rtcEngine.roomController.isSelfMuted())
                        }
                        // Once on the mic, the guest's input action becomes leaving the mic.
                        roomState.update { it.copy(currentMicState = soundState, inputMicOp = MicAction.ExitMic) }
                    }

                    is MicState.MicStateReadyOnMic, is MicState.MicStateReadyImmediately -> {
                        // An invite is taken up at once, with no confirmation step. setNotice (the room's
                        // notice, then a refresh) runs only after joinOnMic succeeds, and failures are only logged.
                        _rtcMicQueue.joinOnMic().onSuccess {
                            // Same single-report guard as the MicStateOnMic branch, here using the
                            // position from the ready state's user.
                            if (_rtcMicQueue.consumeFirstOnMic()) {
                                with(RoomEvents) { appStatistics.trackMicUp(room, currentUid, state.user?.position ?: 0) }
                            }
                            // setNotice runs only inside onSuccess.
                            _rtcMicQueue.setNotice("onMic")
                        }.onFailure { ErrorLogger.log(it) }
                    }

                    else -> {
                        // Only a removal by the host gets the enforce statistic and the toast;
                        // every other state in this branch just resets the controls.
                        if (state is MicState.MicStateRemoved) {
                            with(RoomEvents) { appStatistics.trackMicDown(room, "enforce", currentUid) }
                            showToast("您已被主持移除麦席")
                        }
                        // Re-arms the first-on-mic flag, so the next time the guest goes on the
                        // mic, one more mic-up event is reported.
                        _rtcMicQueue.firstOnMic = true
                        // In a one-to-one room, a guest who is off the mic gets no mic action at
                        // all.
                        roomState.update {
                            it.copy(
                                currentMicState = SoundState.Playing,
                                inputMicOp = if (room.isOneToOne) MicAction.None else MicAction.ReqMic
                            )
                        }
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    // 是否已认证
    suspend fun isAuth(): Result<Boolean> {
        return settingRepository.isAuth()
    }

    // 加载金币
    suspend fun loadCoin(): Result<UserCurrentCoins> {
        return chatRoomRepository.getCurrentCoins()
    }

    // 加载礼物
    suspend fun loadGift(): Result<List<RoomGift>> {
        // The repository's result, failure included, is returned as is and is not logged here.
        return giftRepository.fetchGiftList(100)
    }

    // 加载房间公告
    suspend fun loadRoomNotice(channelName: String): Result<String> {
        // A null room or a null notice becomes an empty string. A failure is logged here and still
        // returned to the caller.
        return chatRoomRepository.fetchChannelInfo(channelName)
            .map { it.room?.notice ?: "" }
            .onFailure { ErrorLogger.log(it) }
    }

    // 加载用户信息
    suspend fun loadUserInfo(uid: String): Result<UserCard> {
        // The current uid is passed along with the target, so the card is fetched as seen by the
        // signed-in user.
        return relationShipRepository.fetchUserCard(uid, currentUid)
    }

    // 举报用户
    suspend fun report(
        uid: String,
        content: String,
        contentType: String,
        imageFiles: List<File>,
        videoFiles: List<File>
    ): Result<Boolean> {
        // The repository takes contentType before content, which is the reverse of this method's
        // parameter order.
        return settingRepository.report(uid, contentType, content, imageFiles, videoFiles)
    }

    // 反馈
    suspend fun feedback(
        content: String,
        contentType: String,
        imageFiles: List<File>,
        videoFiles: List<File>
    ): Result<Boolean> {
        // As in report, contentType comes before content.
        return settingRepository.feedback(contentType, content, imageFiles, videoFiles)
    }

    /**
     * The annotation turns off lint's missing-permission check for the whole method, including the
     * JoinMic branch, which starts recording.
     */
    @SuppressLint("MissingPermission")
    fun handleUserIntent(intent: RoomEvent) {
        // Every branch either updates state synchronously or launches a coroutine in
        // viewModelScope, so the method itself never suspends. Events with no branch fall through
        // to Unit.
        when (intent) {
            is RoomEvent.FollowUser -> {
                // isFollowLoading marks the request as in flight and is cleared on either outcome. On
                // failure the follow button is shown again.
                roomState.update { it.copy(isFollowLoading = true) }
                // The request outlives this call but is cancelled when the view model is cleared;
                // if that happens, isFollowLoading stays set.
                viewModelScope.launch {
                    relationShipRepository.follow(intent.uid)
                        .onSuccess { roomState.update { it.copy(showFollow = false, isFollowLoading = false) } }
                        .onFailure { e ->
                            roomState.update { it.copy(showFollow = true, isFollowLoading = false) }
                            ErrorLogger.log(e)
                        }
                }
            }

            is RoomEvent.ShowUserCard -> {
                // Differs from ClickUser only in logging the room_card_show event.
                appStatistics.onEvent("room_card_show")
                roomState.update { it.copy(showUserCard = true, userCardInfo = intent.simpleUser) }
            }

            is RoomEvent.ClickUser -> {
                // Opens the same user card as ShowUserCard, but without the analytics event.
                roomState.update { it.copy(showUserCard = true, userCardInfo = intent.simpleUser) }
            }

            is RoomEvent.ReportUser -> {
                roomState.update {
                    // The open card's user is reused when its uid matches. Otherwise the report
                    // form gets a UserSummary that holds only the uid, with blank remaining
                    // fields.
                    it.copy(showUserCard = false, showUserReport = true, userReportInfo = it.userCardInfo?.takeIf { u -> u.uid == intent.uid } ?: UserSummary(intent.uid, "", ""))
                }
            }

            is RoomEvent.SetFeedbackVisible -> roomState.update { it.copy(showFeedback = intent.visible) }

            // Closes every dialog and panel in both state objects in one step. showGiftForUid set
            // to an empty string means the gift panel is closed.
            RoomEvent.DismissDialog -> {
                roomState.update { it.copy(showUserCard = false, showUserReport = false, showFeedback = false) }
                alertState.update { it.copy(showMicQueuePopState = false, showGiftForUid = "", showOnlineUsers = false) }
            }

            is RoomEvent.ToggleMute -> {
                // The engine is muted first, and then the toggle is set to MuteState. This also
                // applies when the current state is Stopped.
                _rtcEngine.roomController.muteSelf(intent.toMute, "manual")
                roomState.update { it.copy(currentMicState = SoundState.MuteState(intent.toMute)) }
            }

            // Opens the gift panel with the host as the receiver.
            RoomEvent.OpenGiftPanel -> alertState.update { it.copy(showGiftForUid = roomState.value.hostUid) }

            is RoomEvent.ShowGiftPanel -> alertState.update { it.copy(showGiftForUid = intent.uid) }

            // The owner goes on the mic (after the RTC join, with the record permission), keeping its mute state.
            RoomEvent.JoinMic -> _rtcMicQueue.startRecord(_rtcEngine.roomController.isSelfMuted())

            // Only opens the mic-queue pop-up; no server or engine call is made.
            RoomEvent.ClickMic -> alertState.update { it.copy(showMicQueuePopState = true) }

            is RoomEvent.SendMessage -> {
                // The same content object is both logged and sent, so the statistics see exactly
                // what goes out.
                val content = TextContent(intent.content)
                with(RoomEvents) { appStatistics.trackChat(content, currentUid) }
                _rtcEngine.imController.sendMessage2(content, false)
            }

            is RoomEvent.SendEmoji -> {
                // Same path as text messages, but with EmojiContent.
                val content = EmojiContent(intent.emoji)
                with(RoomEvents) { appStatistics.trackChat(content, currentUid) }
                _rtcEngine.imController.sendMessage2(content, false)
            }

            is RoomEvent.SendGift -> {
                viewModelScope.launch {
                    // A gift with a null giftId is sent with an empty string. The count goes to
                    // the server as given.
                    val result = giftRepository.sendGift(currentUid, intent.user.uid, intent.gift.giftId ?: "", intent.count)
                    result.onSuccess { response ->
                        alertState.update { it.copy(showGiftForUid = "") }
                        // The receiver profile is built from the chosen user, with MicType.Normal
                        // and no chat bubble.
                        val receiver = UserProfile(
                            intent.user.avatar,
                            intent.user.nickname,
                            intent.user.uid,
                            MicType.Normal,
                            intent.user.headLuckStatic,
                            null
                        )
                        // One message per gift in the answer: a blind box's lists what it opened, each named
                        // after the box. An empty list sends nothing; only an answer without a list sends the
                        // gift the user picked.
                        for ((gift, boxName) in response.giftBox?.map { it to intent.gift.name } ?: listOf(intent.gift to null)) {
                            // A Video gift sends picUrl with FileType.Video; any other type sends
                            // pngUrl with FileType.Png. A null size is passed to
                            // GiftMode.fromValue as an empty string.
                            val info = RtcImGiftContentInfo(
                                gift.giftId,
                                response.insertId,
                                intent.count,
                                if (gift.type == MediaType.Video) gift.picUrl else gift.pngUrl,
                                gift.width,
                                gift.height,
                                if (gift.type == MediaType.Video) FileType.Video else FileType.Png,
                                GiftMode.fromValue(gift.size ?: ""),
                                gift.name,
                                boxName
                            )
                            // Each message pairs the same receiver with one gift's info.
                            val content = GiftContent(receiver, info)
                            with(RoomEvents) { appStatistics.trackChat(content, currentUid) }
                            // Each gift message waits for the room's IM login and goes out before the next is built, in the answer's order.
                            _rtcEngine.imController.sendImWhenLogin(content)
                        }
                    }
                    // A failed send is only logged, and the gift panel stays open.
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            // Leaving needs no server call for a guest. For the owner it means disbanding the
            // room.
            RoomEvent.LeaveRoom -> {
                viewModelScope.launch {
                    // isDisbanding is cleared on both outcomes; the page exits only on success.
                    if (!roomState.value.isSelfRoom) {
                        roomState.update { it.copy(exitPage = true) }
                        return@launch
                    }
                    roomState.update { it.copy(isDisbanding = true) }
                    // Uses the channel id and name from roomState rather than from room.
                    chatRoomRepository.disbandRoom(roomState.value.roomChannelId, roomState.value.roomChannelName)
                        .onSuccess {
                            // A successful disband is reported as a quit with the reason dissolve.
                            RoomEvents.trackQuit(currentUid, room.channelName ?: "", "dissolve")
                            roomState.update { it.copy(exitPage = true, isDisbanding = false) }
                        }
                        .onFailure { e ->
                            ErrorLogger.log(e)
                            // On failure the page stays open and the owner can try again.
                            roomState.update { it.copy(isDisbanding = false) }
                        }
                }
            }

            is RoomEvent.RemoveMicSlot -> {
                viewModelScope.launch {
                    // UI index 0 closes seat 1 on the server. The local lock is applied only after
                    // the server agrees.
                    chatRoomRepository.closeSeat(roomState.value.roomChannelId, intent.index + 1)
                        .onSuccess {
                            _rtcMicQueue.lockPosition(intent.index + 1, true)
                            // The toast is shown only after both the server call and the local
                            // lock have run.
                            showToast("该麦席已关闭")
                        }
                        .onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.ClickMicSlot -> {
                viewModelScope.launch {
                    // Mirrors RemoveMicSlot: index 2 opens seat 3, and the local lock is lifted
                    // only after the server succeeds.
                    chatRoomRepository.openSeat(roomState.value.roomChannelId, intent.index + 1)
                        .onSuccess {
                            _rtcMicQueue.lockPosition(intent.index + 1, false)
                            showToast("该麦席已开启")
                        }
                        .onFailure { ErrorLogger.log(it) }
                }
            }

            RoomEvent.ShowOnlineUsers -> {
                // The panel opens at once, and the list fills in when the fetch returns.
                alertState.update { it.copy(showOnlineUsers = true) }
                viewModelScope.launch {
                    chatRoomRepository.fetchOnlineUsers(roomState.value.roomChannelName)
                        .onSuccess { list: List<AppUser> ->
                            _rtcEngine.roomController.updateMemberCount(list.size, "onlinePop")
                            roomState.update { it.copy(onlineUsers = list) }
                        }
                        .onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.SelectMicSlot -> {
                viewModelScope.launch {
                    // UI seat indexes start at 0 and the mic queue's start at 1, so index 2 asks for
                    // seat 3. A user already on a mic moves seats instead of queueing again. A
                    // negative index means no particular seat.
                    val self = _rtcMicQueue.micUser
                    val seat = if (intent.position >= 0) intent.position + 1 else null
                    val result = if (self != null && self.isOnMic() && seat != null) {
                        // A null current position is passed as 0.
                        _rtcMicQueue.changeMic(self.position ?: 0, seat)
                    } else {
                        _rtcMicQueue.reqMic(seat)
                    }
                    // seat is null when no particular seat was asked for.
                    result.onSuccess { with(RoomEvents) { appStatistics.trackMicQueueSuccess(room, currentUid, seat) } }
                    result.onFailure { e ->
                        with(RoomEvents) { appStatistics.trackMicQueueFail(room, currentUid, e.message ?: "") }
                        ErrorLogger.log(e)
                    }
                }
            }

            is RoomEvent.CancelMicRequest -> {
                viewModelScope.launch {
                    // The same exitMic call serves both cancelling a queue request and leaving the
                    // mic; isCancelQueue only picks the statistic that is sent.
                    _rtcMicQueue.exitMic()
                        .onSuccess {
                            with(RoomEvents) {
                                if (intent.isCancelQueue) appStatistics.trackMicCancel(room, currentUid)
                                else appStatistics.trackMicDown(room, intent.reason, currentUid)
                            }
                            // The action runs only after a successful leave. A failure is logged and
                            // the caller is not notified.
                            intent.action()
                        }
                        .onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.MuteMicLine -> {
                viewModelScope.launch {
                    // The server mute is sent first, and the toast and local lock follow only on
                    // success.
                    chatRoomRepository.muteUser(intent.mute, intent.lineId, intent.uid)
                        .onSuccess {
                            showToast(if (intent.mute) "闭麦成功" else "解除闭麦成功")
                            // lockMic applies the mute to the user's seat locally.
                            _rtcMicQueue.lockMic(intent.uid, intent.mute)
                        }
                        .onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.KickFromLine -> {
                viewModelScope.launch {
                    // The seat's lineId comes straight from the intent, unlike KickUser, which
                    // looks it up.
                    chatRoomRepository.kickUser(
                        intent.lineId,
                        intent.targetUid,
                        roomState.value.roomChannelId,
                        roomState.value.roomChannelName
                    ).onSuccess {
                        showToast("踢下麦成功")
                        // On success the kicked user is sent a mic message first, and then the
                        // notice names them.
                        _rtcMicQueue.sendMicMessage(intent.targetUid)
                        _rtcMicQueue.setNotice("remove user:" + intent.targetUid)
                    }.onFailure { ErrorLogger.log(it) }
                }
            }

            // The owner takes a queued user onto the mic (an invite through the mic service).
            is RoomEvent.JoinMicQueue -> {
                viewModelScope.launch {
                    // Null uid or lineId values are passed as empty strings.
                    _rtcMicQueue.letUserOnMic(intent.user.uid ?: "", intent.user.lineId ?: "")
                }
            }

            // The owner removes a queued user: rtc/microphone tag=delete, then the IM kickoff.
            is RoomEvent.KickUser -> {
                viewModelScope.launch {
                    // The lineId comes from the latest micUsers snapshot. A user who is not in it
                    // is kicked with an empty lineId.
                    val lineId = micUsers.value.firstOrNull { it.uid == intent.targetUid }?.lineId ?: ""
                    // Uses the same server call as KickFromLine, but without a success toast.
                    chatRoomRepository.kickUser(lineId, intent.targetUid, roomState.value.roomChannelId, roomState.value.roomChannelName)
                        .onSuccess {
                            _rtcMicQueue.sendMicMessage(intent.targetUid)
                            _rtcMicQueue.setNotice("remove user:" + intent.targetUid)
                        }.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.SetMoreMenuVisible -> Unit

            else -> Unit
        }
    }

    /**
     * 转为悬浮窗：引擎交给浮窗，退出页面时不再销毁
     */
    fun enterFloatWindow() {
        // The flag is cleared before the window opens, so an onCleared that follows leaves the
        // engine running.
        shouldExitEngineOnClear = false
        // The window receives the same params and engine, so a later createRtcEngine with this key
        // finds the registered engine instead of starting another.
        DorvaRelWindowManager.open(params, _rtcEngine)
    }

    override fun onCleared() {
        super.onCleared()
        // 未转为悬浮窗时退出房间
        if (::_rtcEngine.isInitialized && shouldExitEngineOnClear) {
            // Leaves the room with Exit; if enterFloatWindow ran first, the flag skips this.
            _rtcEngine.destroy(RoomLeaveType.Exit)
        }
    }

    // 关注用户
    suspend fun followUser(uid: String): Result<app.model.FriendType> {
        // Unlike the FollowUser intent, this path does not touch isFollowLoading and returns the
        // result to the caller.
        val result = relationShipRepository.follow(uid)
        result.onSuccess {
            // Only following the host hides the room's follow button.
            if (uid == roomState.value.hostUid) {
                roomState.update { it.copy(showFollow = false) }
            }
        }
        // A failure is logged and still returned to the caller unchanged.
        result.onFailure { ErrorLogger.log(it) }
        return result
    }

    fun getMicUsersFlow(): Flow<List<RtcMicQueueUser>> = micUsers

    fun getMuteMapFlow(): Flow<Map<String, Boolean>> = muteMap

    fun getMemberListFlow(): Flow<List<ChatRoom2Mic>> = memberList

    fun getAlertStateFlow(): Flow<ChatRoom2PopUiState> = alertState

    /**
     * With no replay, a gift effect emitted while nothing collects is not kept; a collector sees
     * only effects emitted after it subscribes.
     */
    fun getMessageFlow(): Flow<RtcImGiftContentInfo> = messageFlow

    fun getMicQueueItemsFlow(): Flow<List<RoomItem>> = micQueueItems

    /**
     * Like getMessageFlow, this shared flow has no replay, so a collector receives only entries
     * emitted after it subscribes.
     */
    fun getUserEnterFlow(): Flow<JoinRoomContent> = userEnterFlow
}
