package com.zalberia.xuance.feature.chat_room.room2

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.content.FileType
import app.chat.content.GiftContent
import app.chat.content.GiftContentInfo
import app.chat.content.GiftMode
import app.chat.content.ImageContent
import app.chat.content.RoomNotify
import app.chat.content.TextContent
import app.dorvarel.DorvaRelWindowManager
import app.dorvarel.RtcEngineHolder
import app.rtc.micqueue.MicEvent
import app.rtc.micqueue.MicType
import app.rtc.micqueue.RtcMultiMicQueue
import com.zalberia.xuance.core.model.RoomGift
import com.zalberia.xuance.core.model.UserCurrentCoins
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import app.rtc.room.RoomInfo
import app.rtc.room.RoomLeaveType
import app.rtc.room.RtcRoomEvent
import app.core.AppConfig
import app.chatroom.ChatRoomSession
import app.chatroom.RoomReport
import app.monitor.createSharedFlow
import app.monitor.ifEmptyOr
import app.monitor.orFalse
import app.monitor.orZero
import app.monitor.parseIntOr
import app.monitor.toFilteredFlow
import app.repository.AccountRepository
import app.repository.GiftRepository
import app.repository.PostRepository
import app.repository.RoomRepository
import app.repository.UserProfileRepository
import app.model.FriendType
import app.model.MediaType
import app.model.UserCard
import app.binding.AppStatistics
import app.chatroom2.ChatRoom2Mic
import app.chatroom2.ChatRoom2PopUiState
import app.chatroom2.ChatRoomUiState
import app.chatroom2.MicAction
import app.chatroom2.RoomEvent
import app.chatroom2.SoundState
import app.chatroom.pop.RoomMenuItem
import app.chatroom.rtc.RtcEngine2
import app.chatroom.rtc.RtcMode
import app.chatroom.rtc.RtcParams
import app.chatroom.rtc.RtcRoomState
import app.gift.widget.RoomItem
import app.user2.ChatMessage
import app.user2.ChatStatus
import app.user2.UserProfile
import app.toast.showToast
import app.network.ErrorLogger
import kotlin.random.Random
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

/**
 * 房间2ViewModel
 */
class ChatRoom2ViewModel(
    private val accountRepository: AccountRepository,
    private val relationShipRepository: RoomRepository,
    private val settingRepository: UserProfileRepository,
    private val chatRoomRepository: PostRepository,
    private val giftRepository: GiftRepository,
    private val appStatistics: AppStatistics
) : ViewModel() {

    private lateinit var room: XChannelRoom

    private lateinit var params: ChatRoomStartParams

    private lateinit var _rtcEngine: RtcEngine2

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
    private val roomState = MutableStateFlow(ChatRoomUiState())
    fun getRoomStateFlow(): Flow<ChatRoomUiState> = roomState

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
     * 场景事件
     */
    private val eventFlow: MutableSharedFlow<RoomNotify> = createSharedFlow(0)

    /**
     * 待播放的礼物特效，缓冲满时丢弃新的
     */
    private val messageFlow: MutableSharedFlow<GiftContentInfo> =
        createSharedFlow(0, extraBufferCapacity = 50, onBufferOverflow = BufferOverflow.DROP_LATEST)

    /**
     * 场景2-禁麦状态
     */
    private val muteMap: MutableSharedFlow<Map<String, Boolean>> = createSharedFlow(1)

    /**
     * 进入场景
     */
    fun initialize(params: ChatRoomStartParams) {
        // params and room must be set first, because buildRoomState and createRtcEngine read them.
        // roomState must be built before initWithRtc, which reads isHost from it.
        this@ChatRoom2ViewModel.params = params
        this@ChatRoom2ViewModel.room = params.room

        roomState.update { buildRoomState() }

        // 非房主进入时加入房间
        room.toFilteredFlow { it.uid != accountRepository.currentUser?.uid }.ifPresent {
            // The join request runs in parallel with engine setup below. Its result is not awaited
            // or checked.
            viewModelScope.launch {
                chatRoomRepository.joinRoom(it)
            }
        }

        initWithRtc()
    }

    fun createRtcEngine(): RtcEngine2 {
        // An engine already registered under the key is returned as is and not started again. Only
        // a newly built engine gets start().
        var engine = RtcEngineHolder.findEngine(params.rtcEngineKey)
        if (engine == null) {
            val roomInfo = RoomInfo(
                roomId = room.roomId ?: "",
                channelName = room.channelName ?: "",
                easemobRoomId = room.easemobRoomId ?: "",
                avatar = room.avatarUrl ?: "",
                ownerId = room.uid.parseIntOr(),
                onlineCount = room.userCount.orZero()
            )
            // With no logged-in user, the profile is built with nulls instead of the empty strings
            // used above.
            val user = accountRepository.currentUser
            val userInfo = if (user != null) {
                UserProfile(
                    user.avatarUrl ?: "",
                    user.nickname ?: "",
                    user.uid ?: "",
                    defaultMicType = MicType.Normal,
                    headGoodLuckDynamic = user.headGoodLuckDynamic ?: "",
                    headChatBubble = user.headChatBubble ?: "",
                )
            } else {
                UserProfile(null, null, null, MicType.Normal, null, null)
            }
            val rtcParams = RtcParams(
                room = roomInfo,
                userInfo = userInfo,
                mode = RtcMode.MultiMic,
                isOneToOne = room.isOneToOne()
            )
            engine = RtcEngine2(rtcParams)
            engine.start()
        }
        return engine
    }

    fun buildRoomState(): ChatRoomUiState {
        val currentUser = accountRepository.currentUser
        val isHost = room.uid == currentUser?.uid
        // Hosts get Announcement and Disband in place of Report and Exit. Only a host in a room
        // that is not one-to-one gets the mic queue button.
        val menuItems = if (isHost) {
            listOf(RoomMenuItem.Announcement, RoomMenuItem.Feedback, RoomMenuItem.Disband)
        } else {
            listOf(RoomMenuItem.Report, RoomMenuItem.Feedback, RoomMenuItem.Exit)
        }
        val soundState = if (isHost) SoundState.Mic(false) else SoundState.Off
        val micAction = if (isHost) {
            if (!room.isOneToOne()) MicAction.MicQueue else MicAction.None
        } else {
            MicAction.None
        }
        return ChatRoomUiState(
            channelName = room.channelName ?: "",
            roomId = room.roomId ?: "",
            easemobRoomId = room.easemobRoomId ?: "",
            roomName = room.name ?: "",
            isHost = isHost,
            hostId = room.uid ?: "",
            hostName = room.nickname ?: "",
            hostAvatarFrame = room.avatarFrame ?: "",
            hostVipUrl = room.headGoodLuckDynamic ?: "",
            hostRoomIconUrl = room.headYs ?: "",
            onlineCount = room.userCount.orZero(),
            currentUserId = currentUser?.uid ?: "",
            soundState = soundState,
            bottomBarButton = micAction,
            menuItems = menuItems
        )
    }

    fun initWithRtc() {
        _rtcEngine = createRtcEngine()
        _rtcMicQueue = _rtcEngine.micController as RtcMultiMicQueue

        // 退出登录后离开房间
        viewModelScope.launch {
            // first waits for the first false value. If the user is already logged out, the engine
            // is destroyed as soon as this runs.
            accountRepository.loginStateFlow.first { !it }
            _rtcEngine.destroy(RoomLeaveType.Exit)
        }

        val isHost = roomState.value.isHost

        // 房间被关闭
        viewModelScope.launch {
            _rtcEngine.rtcRoom.stateFlow.first { it is RtcRoomState.Closed }
            // Closure is reported and the dissolved alert shown only while a room session is
            // active. A mic-leave report with reason "close" is added only if the user was on a
            // mic.
            if (ChatRoomSession.isInRoom()) {
                if (_rtcMicQueue.isOnMic()) {
                    RoomReport.micLeave(appStatistics, room, "close", accountRepository.currentUser?.uid ?: "")
                }
                RoomReport.roomClose(
                    appStatistics,
                    accountRepository.currentUser?.uid ?: "",
                    room.channelName ?: "",
                    "close"
                )
                // The alert text is the current room name with the dissolved notice appended.
                alertState.update {
                    it.copy(simpleAlert = ChatRoom2SimpleAlertState(true, roomState.value.roomName + "已经被解散"))
                }
            }
        }

        // 进房成功上报
        viewModelScope.launch {
            // Success needs both the RTC room joined and IM connected. RTC is awaited first, so
            // the report comes after whichever of the two finishes last.
            _rtcEngine.rtcRoom.stateFlow.first { it is RtcRoomState.Joined }
            _rtcEngine.rtcIm.statusFlow.first { it == ChatStatus.Connected }
            RoomReport.joinSuccess(accountRepository.currentUser?.uid ?: "", room.channelName ?: "")
        }

        // 进房失败上报
        viewModelScope.launch {
            // A failed RTC join is reported with "rtc room error" and returns early, so IM status
            // is checked only after RTC has joined. At most one error report is sent per engine.
            val state = _rtcEngine.rtcRoom.stateFlow.first { it is RtcRoomState.Joined || it is RtcRoomState.Failed }
            if (state !is RtcRoomState.Joined) {
                RoomReport.joinError(
                    accountRepository.currentUser?.uid ?: "",
                    room.channelName ?: "",
                    "rtc room error"
                )
                return@launch
            }
            val status = _rtcEngine.rtcIm.statusFlow.first { it == ChatStatus.Connected || it is ChatStatus.Failed }
            if (status != ChatStatus.Connected) {
                RoomReport.joinError(
                    accountRepository.currentUser?.uid ?: "",
                    room.channelName ?: "",
                    "rtc im error"
                )
            }
        }

        viewModelScope.launch {
            _rtcEngine.rtcRoom.stateFlow.first { it is RtcRoomState.Joined }
            roomState.update { it.copy(isJoined = true) }
        }

        _rtcMicQueue.mutedUsers.onEach {
            // tryEmit's result is ignored, so a value the shared flow cannot accept is lost rather
            // than awaited.
            muteMap.tryEmit(it.toMap())
        }.launchIn(viewModelScope)

        _rtcEngine.rtcRoom.notifyFlow.onEach {
            eventFlow.tryEmit(it)
        }.launchIn(viewModelScope)

        _rtcEngine.rtcRoom.roomEvents
            .filterIsInstance<RtcRoomEvent.OnlineCountChanged>()
            .onEach { event ->
                roomState.update { it.copy(onlineCount = event.count) }
            }.launchIn(viewModelScope)

        // Every IM failure reopens the simple alert. Release builds hide the reason text, which
        // appears only in debug builds.
        _rtcEngine.rtcIm.statusFlow
            .filter { it is ChatStatus.Failed }
            .onEach { status ->
                alertState.update {
                    it.copy(
                        simpleAlert = ChatRoom2SimpleAlertState(
                            true,
                            if (AppConfig.isRelease) "加入房间异常，请稍后重试"
                            else "加入房间异常，请稍后重试\n原因：" + status.reason + "(仅debug显示)"
                        )
                    )
                }
            }.launchIn(viewModelScope)

        // The list is seeded with messages the engine already holds, which matters when a reused
        // engine is handed back. Hosts get the host guide ahead of the notice.
        micQueueItems.update {
            if (isHost) {
                listOf(
                    RoomItem.HostGuide,
                    RoomItem.Notice,
                    *_rtcEngine.rtcIm.messages.map { RoomItem.Message(it) }.toTypedArray()
                )
            } else {
                listOf(
                    RoomItem.Notice,
                    *_rtcEngine.rtcIm.messages.map { RoomItem.Message(it) }.toTypedArray()
                )
            }
        }

        // Each emission is a batch. Gifts in it are queued for effects, and the whole batch is
        // appended to the chat list.
        _rtcEngine.rtcIm.messagesFlow.onEach { messages ->
            val gifts = messages.mapNotNull { (it as? ChatMessage.Gift)?.content?.info }
            for (info in gifts) {
                // 有本地缓存的特效时优先播放本地文件
                val localPath = giftRepository.getLocalEffectPath(info.effectUrl ?: "")
                // A locally cached effect replaces the remote URL. A null effectUrl is looked up
                // as "".
                if (localPath != null) {
                    // tryEmit never suspends. With DROP_LATEST, effects that arrive while 50 are
                    // already waiting are discarded rather than blocking message handling.
                    messageFlow.tryEmit(info.copy(effectUrl = localPath))
                    continue
                }
                messageFlow.tryEmit(info)
            }
            micQueueItems.update { items -> items + messages.map { RoomItem.Message(it) } }
        }.launchIn(viewModelScope)

        _rtcMicQueue.seats.onEach { seats ->
            memberList.update {
                seats.map { seat ->
                    ChatRoom2Mic(seat.user, Random.nextBoolean(), seat.isClosed, seat.isSpeaking, seat.isMuted)
                }
            }
        }.launchIn(viewModelScope)

        _rtcMicQueue.users.onEach { users ->
            micUsers.update { users }
        }.launchIn(viewModelScope)

        _rtcMicQueue.micMuteStates.onEach { muted ->
            memberList.update { mics ->
                mics.map { mic -> mic.copy(isMuted = muted[mic.user?.uid ?: ""].orFalse()) }
            }
            roomState.update { it.copy(hostMuted = muted[it.hostId].orFalse()) }
        }.launchIn(viewModelScope)

        // The host's sound state comes straight from the engine. Only non-hosts follow mic queue
        // events.
        if (isHost) {
            roomState.update { it.copy(soundState = SoundState.Mic(_rtcEngine.rtcRoom.isMicMuted())) }
        } else {
            _rtcMicQueue.events.onEach { event ->
                when (event) {
                    is MicEvent.Queued -> {
                        roomState.update {
                            it.copy(soundState = SoundState.Off, bottomBarButton = MicAction.MicQueue)
                        }
                        _rtcMicQueue.refresh()
                    }

                    is MicEvent.OnMic -> {
                        // micOn is reported only when consumeFirstOnMic returns true. The OnMic
                        // and Invited branches both check it, so going on mic by either route
                        // yields at most one report for that flag.
                        if (_rtcMicQueue.consumeFirstOnMic()) {
                            RoomReport.micOn(
                                appStatistics,
                                room,
                                accountRepository.currentUser?.uid ?: "",
                                event.user.micIndex.orZero()
                            )
                        }
                        val soundState = if (event.user.isMutedByHost) {
                            // A user the host has muted is forced silent whatever their own toggle
                            // says, and the UI shows MutedByHost rather than a toggle.
                            _rtcEngine.rtcRoom.setMicMute(true, "muteByRemote")
                            SoundState.MutedByHost
                        } else {
                            // This writes back the engine's current mute value under a separate
                            // tag, so the user's own choice carries over onto the mic.
                            _rtcEngine.rtcRoom.setMicMute(_rtcEngine.rtcRoom.isMicMuted(), "onMicEvent")
                            SoundState.Mic(_rtcEngine.rtcRoom.isMicMuted())
                        }
                        roomState.update {
                            it.copy(soundState = soundState, bottomBarButton = MicAction.ExitMic)
                        }
                    }

                    is MicEvent.Invited -> {
                        // An invite is taken up at once, with no confirmation step. syncMic runs
                        // only after upMic succeeds, and failures are only logged.
                        val result = _rtcMicQueue.upMic()
                        result.onSuccess {
                            if (_rtcMicQueue.consumeFirstOnMic()) {
                                RoomReport.micOn(
                                    appStatistics,
                                    room,
                                    accountRepository.currentUser?.uid ?: "",
                                    event.user.micIndex.orZero()
                                )
                            }
                            _rtcMicQueue.syncMic("onMic")
                        }
                        result.onFailure { ErrorLogger.log(it) }
                    }

                    is MicEvent.Kicked -> {
                        RoomReport.micLeave(appStatistics, room, "enforce", accountRepository.currentUser?.uid ?: "")
                        showToast("您已被主持移除麦席")
                    }

                    else -> {
                        _rtcMicQueue.refresh()
                        roomState.update {
                            it.copy(
                                soundState = SoundState.Off,
                                bottomBarButton = if (room.isOneToOne()) MicAction.None else MicAction.ReqMic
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
        return giftRepository.fetchGiftList(100)
    }

    // 加载房间公告
    suspend fun loadRoomNotice(channelName: String): Result<String> {
        return chatRoomRepository.fetchChannelInfo(channelName)
            .map { it.room?.notice ?: "" }
            .onFailure { ErrorLogger.log(it) }
    }

    // 加载用户信息
    suspend fun loadUserInfo(uid: String): Result<UserCard> {
        val currentUid = accountRepository.currentUser?.uid ?: ""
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
        return settingRepository.report(uid, contentType, content, imageFiles, videoFiles)
    }

    @SuppressLint("MissingPermission")
    fun userIntent(intent: RoomEvent) {
        when (intent) {
            RoomEvent.Idle -> Unit

            is RoomEvent.FollowUser -> {
                // isFollowing marks the request as in flight and is cleared on either outcome. On
                // failure the follow button is shown again.
                roomState.update { it.copy(isFollowing = true) }
                viewModelScope.launch {
                    val result = relationShipRepository.followUser(intent.uid)
                    result.onSuccess {
                        roomState.update { it.copy(showFollowButton = false, isFollowing = false) }
                    }
                    result.onFailure { e ->
                        roomState.update { it.copy(showFollowButton = true, isFollowing = false) }
                        ErrorLogger.log(e)
                    }
                }
            }

            RoomEvent.HideUserCard -> {
                roomState.update { it.copy(showUserCard = false) }
            }

            is RoomEvent.ShowUserCard -> {
                roomState.update {
                    appStatistics.onEvent("room_card_show")
                    it.copy(showUserCard = true, userCardUid = intent.uid)
                }
            }

            is RoomEvent.ShowMicMenu -> {
                roomState.update { it.copy(showMicMenu = true, micMenuTarget = intent.target) }
            }

            RoomEvent.HideMicMenu -> {
                roomState.update { it.copy(showMicMenu = false) }
            }

            RoomEvent.HideMoreMenu -> {
                roomState.update { it.copy(showMoreMenu = false) }
            }

            RoomEvent.ShowMoreMenu -> {
                roomState.update { it.copy(showMoreMenu = true) }
            }

            is RoomEvent.SetMicMute -> {
                _rtcEngine.rtcRoom.setMicMute(intent.muted, "manual")
                roomState.update { it.copy(soundState = SoundState.Mic(intent.muted)) }
            }

            is RoomEvent.ShowGiftPanel -> {
                alertState.update { it.copy(showGiftPanel = intent.show) }
            }

            is RoomEvent.SendMessage -> {
                val im = _rtcEngine.rtcIm
                val content = TextContent(intent.content)
                RoomReport.messageSend(appStatistics, content, accountRepository.currentUser?.uid ?: "")
                im.send(content, false)
            }

            is RoomEvent.SendGift -> {
                viewModelScope.launch {
                    val result = giftRepository.sendGift(
                        accountRepository.currentUser?.uid ?: "",
                        intent.receiver.uid,
                        intent.gift.id ?: "",
                        intent.count
                    )
                    result.onSuccess { response ->
                        alertState.update { it.copy(giftTargetUid = "") }
                        // An empty gift list runs the loop zero times and sends nothing. Only a
                        // null list falls through to the fallback below, which builds the message
                        // from the gift the user picked.
                        response.gifts?.let { gifts ->
                            for (gift in gifts) {
                                val im = _rtcEngine.rtcIm
                                val receiver = UserProfile(
                                    intent.receiver.avatarUrl,
                                    intent.receiver.nickname,
                                    intent.receiver.uid,
                                    MicType.Normal,
                                    intent.receiver.headGoodLuckDynamic,
                                    null
                                )
                                val info = GiftContentInfo(
                                    gift.id,
                                    response.orderId,
                                    intent.count,
                                    gift.effectUrl,
                                    gift.price.orZero(),
                                    gift.effectDuration.orZero(),
                                    when (gift.mediaType) {
                                        MediaType.Video -> FileType.Video
                                        else -> FileType.Png
                                    },
                                    GiftMode.fromValue(gift.mode ?: ""),
                                    gift.name,
                                    intent.gift.name
                                )
                                val content = GiftContent(receiver, info)
                                RoomReport.messageSend(
                                    appStatistics,
                                    content,
                                    accountRepository.currentUser?.uid ?: ""
                                )
                                // onSuccess is inline, so this suspend call runs inside the
                                // launched coroutine. Each gift message is awaited before the next
                                // one is built, which keeps them in response order.
                                im.sendAndWait(content)
                            }
                        } ?: run {
                            // 接口未返回礼物列表时按所选礼物发送
                            val im = _rtcEngine.rtcIm
                            val receiver = UserProfile(
                                intent.receiver.avatarUrl,
                                intent.receiver.nickname,
                                intent.receiver.uid,
                                MicType.Normal,
                                intent.receiver.headGoodLuckDynamic,
                                null
                            )
                            val info = GiftContentInfo(
                                intent.gift.id,
                                response.orderId,
                                intent.count,
                                intent.gift.effectUrl,
                                intent.gift.price.orZero(),
                                intent.gift.effectDuration.orZero(),
                                when (intent.gift.mediaType) {
                                    MediaType.Video -> FileType.Video
                                    else -> FileType.Png
                                },
                                GiftMode.fromValue(intent.gift.mode ?: ""),
                                intent.gift.name,
                                null
                            )
                            val content = GiftContent(receiver, info)
                            RoomReport.messageSend(
                                appStatistics,
                                content,
                                accountRepository.currentUser?.uid ?: ""
                            )
                            im.sendAndWait(content)
                        }
                    }
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.SendImage -> {
                viewModelScope.launch {
                    val result = settingRepository.uploadImage(intent.path)
                    result.onSuccess { url ->
                        val im = _rtcEngine.rtcIm
                        val content = ImageContent(url)
                        RoomReport.messageSend(appStatistics, content, accountRepository.currentUser?.uid ?: "")
                        im.send(content, false)
                    }
                    // A failed upload shows a toast. No message is sent in that case.
                    if (result.exceptionOrNull() != null) {
                        showToast("发送失败")
                    }
                }
            }

            RoomEvent.ToggleMic -> {
                // The current mute value is passed along so toggleMic can flip it.
                _rtcMicQueue.toggleMic(_rtcEngine.rtcRoom.isMicMuted())
            }

            RoomEvent.DisbandRoom -> {
                viewModelScope.launch {
                    // isDisbanding is cleared on both outcomes. isDisbanded is set only on
                    // success.
                    roomState.update { it.copy(isDisbanding = true) }
                    val result = chatRoomRepository.disbandRoom(
                        roomState.value.roomId,
                        roomState.value.channelName
                    )
                    result.onSuccess {
                        RoomReport.roomClose(
                            appStatistics,
                            accountRepository.currentUser?.uid ?: "",
                            room.channelName ?: "",
                            "dissolve"
                        )
                        roomState.update { it.copy(isDisbanded = true, isDisbanding = false) }
                    }
                    result.onFailure { e ->
                        ErrorLogger.log(e)
                        roomState.update { it.copy(isDisbanding = false) }
                    }
                }
            }

            is RoomEvent.SelectGiftTarget -> {
                alertState.update { it.copy(giftTargetUid = intent.uid) }
            }

            is RoomEvent.CloseSeat -> {
                viewModelScope.launch {
                    // The server is asked first with the 1-based seat, for example index 0 → seat
                    // 1. The local seat state changes only after it succeeds.
                    val result = chatRoomRepository.closeSeat(roomState.value.roomId, intent.index + 1)
                    result.onSuccess {
                        _rtcMicQueue.setSeatClosed(intent.index + 1, true)
                        showToast("该麦席已关闭")
                    }
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.OpenSeat -> {
                viewModelScope.launch {
                    val result = chatRoomRepository.openSeat(roomState.value.roomId, intent.index + 1)
                    result.onSuccess {
                        _rtcMicQueue.setSeatClosed(intent.index + 1, false)
                        showToast("该麦席已开启")
                    }
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.AddToBlacklist -> {
                viewModelScope.launch {
                    val result = relationShipRepository.blockUser(intent.uid)
                    result.onSuccess {
                        showToast("加入黑名单成功")
                    }
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.ShowOnlineUsers -> {
                if (intent.show) {
                    alertState.update { it.copy(showOnlineUsers = true) }
                    viewModelScope.launch {
                        val result = chatRoomRepository.fetchOnlineUsers(roomState.value.channelName)
                        result.onSuccess { list ->
                            _rtcEngine.rtcRoom.setOnlineCount(list.size, "onlinePop")
                            roomState.update { it.copy(onlineUsers = list) }
                        }
                        result.onFailure { ErrorLogger.log(it) }
                    }
                } else {
                    alertState.update { it.copy(showOnlineUsers = false) }
                }
            }

            is RoomEvent.RequestMic -> {
                viewModelScope.launch {
                    // 已在麦上时换麦，否则申请上麦
                    val currentIndex = _rtcMicQueue.selfUser()?.let {
                        // A user already on a mic moves seats instead of queueing again. A missing
                        // micIndex falls back to 0 as the source seat. A move that succeeds is
                        // also reported as micApply.
                        if (it.isOnMic) it.micIndex.orZero() else null
                    }
                    if (currentIndex != null) {
                        val result = _rtcMicQueue.moveMic(currentIndex, intent.index + 1)
                        result.onSuccess {
                            RoomReport.micApply(
                                appStatistics,
                                room,
                                accountRepository.currentUser?.uid ?: "",
                                intent.index + 1
                            )
                        }
                        result.onFailure { e ->
                            RoomReport.micApplyFail(
                                appStatistics,
                                room,
                                accountRepository.currentUser?.uid ?: "",
                                e.message.ifEmptyOr { "" }
                            )
                            ErrorLogger.log(e)
                        }
                    } else {
                        // UI seat indexes start at 0 and the mic queue's start at 1, so index 2
                        // asks for seat 3. A negative index means no particular seat and passes
                        // null, leaving the choice to requestMic.
                        val seat = if (intent.index >= 0) intent.index + 1 else null
                        val result = _rtcMicQueue.requestMic(seat)
                        result.onSuccess {
                            RoomReport.micApply(
                                appStatistics,
                                room,
                                accountRepository.currentUser?.uid ?: "",
                                seat
                            )
                        }
                        result.onFailure { e ->
                            RoomReport.micApplyFail(
                                appStatistics,
                                room,
                                accountRepository.currentUser?.uid ?: "",
                                e.message.ifEmptyOr { "" }
                            )
                            ErrorLogger.log(e)
                        }
                    }
                }
            }

            is RoomEvent.LeaveMic -> {
                viewModelScope.launch {
                    val result = _rtcMicQueue.leaveMic()
                    result.onSuccess {
                        if (intent.isSelf) {
                            RoomReport.micLeaveSelf(appStatistics, room, accountRepository.currentUser?.uid ?: "")
                        } else {
                            RoomReport.micLeave(
                                appStatistics,
                                room,
                                intent.reason,
                                accountRepository.currentUser?.uid ?: ""
                            )
                        }
                        // onLeft runs only after a successful leave. A failure is logged and the
                        // caller is not notified.
                        intent.onLeft()
                    }
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.MuteUser -> {
                viewModelScope.launch {
                    val result = chatRoomRepository.muteUser(intent.muted, intent.roomId, intent.uid)
                    result.onSuccess {
                        if (intent.muted) {
                            showToast("闭麦成功")
                        } else {
                            showToast("解除闭麦成功")
                        }
                        // The local mute mark follows the server call and is skipped on failure.
                        _rtcMicQueue.setUserMuted(intent.uid, intent.muted)
                    }
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.KickUser -> {
                viewModelScope.launch {
                    val result = chatRoomRepository.kickUser(
                        intent.user.roomId ?: "",
                        intent.user.uid ?: "",
                        intent.kickType,
                        intent.reason
                    )
                    result.onSuccess {
                        showToast("踢下麦成功")
                        // The user is removed locally before syncMic, so the sync sees the seat
                        // without them.
                        _rtcMicQueue.removeUser(intent.user.uid ?: "")
                        _rtcMicQueue.syncMic("remove user:" + intent.user.nickname)
                    }
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            is RoomEvent.AcceptInvite -> {
                viewModelScope.launch {
                    val result = _rtcMicQueue.acceptInvite(intent.inviteId, intent.inviterUid)
                    result.onFailure { ErrorLogger.log(it) }
                }
            }

            RoomEvent.Minimize -> {
                // This must be cleared before the ViewModel is destroyed. Otherwise onCleared
                // would destroy the engine that the float window has just taken over.
                shouldExitEngineOnClear = false
                DorvaRelWindowManager.showFloatWindow(
                    ChatRoomStartParams(room, params.rtcEngineKey),
                    _rtcEngine
                )
            }

            RoomEvent.ExitRoom -> {
                DorvaRelWindowManager.dismiss("exit room", null)
            }

            else -> Unit
        }
    }

    override fun onCleared() {
        super.onCleared()
        // 未转为悬浮窗时退出房间
        if (::_rtcEngine.isInitialized && shouldExitEngineOnClear) {
            // isInitialized guards the case where initialize never ran, so there is no engine to
            // destroy.
            _rtcEngine.destroy(RoomLeaveType.Exit)
        }
    }

    // 反馈
    suspend fun feedback(
        content: String,
        contentType: String,
        imageFiles: List<File>,
        videoFiles: List<File>
    ): Result<Boolean> {
        return settingRepository.feedback(contentType, content, imageFiles, videoFiles)
    }

    // 关注用户
    suspend fun followUser(uid: String): Result<FriendType> {
        val result = relationShipRepository.followUser(uid)
        result.onSuccess {
            // Only following the host hides the room's follow button. Other users' results are
            // returned unchanged.
            if (uid == roomState.value.hostId) {
                roomState.update { it.copy(showFollowButton = false) }
            }
        }
        result.onFailure { ErrorLogger.log(it) }
        return result
    }

    fun getEventFlowFlow(): Flow<RoomNotify> = eventFlow

    fun getMicUsersFlow(): Flow<List<RtcMicQueueUser>> = micUsers

    fun getMuteMapFlow(): Flow<Map<String, Boolean>> = muteMap

    fun getMemberListFlow(): Flow<List<ChatRoom2Mic>> = memberList

    fun getAlertStateFlow(): Flow<ChatRoom2PopUiState> = alertState

    fun getMessageFlow(): Flow<GiftContentInfo> = messageFlow

    fun getMicQueueItemsFlow(): Flow<List<RoomItem>> = micQueueItems
}
