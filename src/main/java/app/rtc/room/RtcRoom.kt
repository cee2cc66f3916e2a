/*
 * Runs one voice room. join fetches a room token, creates an RTC engine with an event handler and
 * joins the channel. Once the state flow reports Ok, onChannelJoined sets the engine up as an
 * audience member and subscribes to IM chat room events and incoming messages. Engine and chat
 * room callbacks become posts on the state, event, connection and mute flows, or calls on
 * listeners kept in uid-keyed maps. Each job and teardown step is handed to disposables, which
 * destroy drains after leaving the channel. startMic and endMic only switch the client role while
 * the state is Ok.
 */
package app.rtc.room

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresPermission
import app.chat.content.JoinRoomContent
import app.chatroom.rtc.ChatRoomEventListener
import app.chatroom.rtc.PendingActions
import app.chatroom.rtc.RoomFilteredChangeListener
import app.chatroom.rtc.RtcEngineError
import app.chatroom.rtc.RtcInit
import app.chatroom.rtc.RtcParams
import app.monitor.CollectScope
import app.monitor.ReplayFlowHolder
import app.monitor.launchOnMain
import app.monitor.orZeroInt
import app.monitor.parseIntOr
import app.user2.RtcIM
import io.agora.chat.ChatClient
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.RtcEngineEx
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

/**
 * params supplies the room, channel and IM room ids, the owner uid and the local IM user. im
 * supplies the message batches that are parsed into mic user content.
 */
class RtcRoom(
    private val params: RtcParams,
    private val im: RtcIM
) {

    /**
     * Collects the cancel and teardown actions registered by join, the engine callbacks and
     * onChannelJoined. destroy runs them through runAndClear.
     */
    private val disposables = PendingActions()

    //历史状态
    private val stateFlow = ReplayFlowHolder<RtcEngineError>(RtcEngineError.None)

    /**
     * Starts at InitEvent and carries owner, admin, mute list, whitelist, announcement and member
     * count events to observeEvents.
     */
    private val eventFlow = ReplayFlowHolder<ImGroupEvent>(
        ImGroupEvent.InitEvent,
        50
    )

    /**
     * Emitted only from the rejoin and offline callbacks, two seconds after they fire. memberCount
     * below is published through eventFlow instead.
     */
    private val memberCountFlow = CollectScope.sharedFlow<Int>(0)
    /**
     * Starts from the room info. It is incremented once when a non-owner joins, overwritten by the
     * queue size fetch, by chat room member joins and exits, and by updateMemberCount. Each change
     * is followed by a MemberChangedEvent.
     */
    private var memberCount = params.roomInfo.memberCount

    /**
     * Receives each JoinRoomContent parsed from im.incomingMessageFlow once the channel is joined.
     */
    private val micUsersFlow = CollectScope.sharedFlow<JoinRoomContent>(0)

    /**
     * Network quality subscribers. All of them are called through mainHandler for each
     * onNetworkQuality callback, and destroy clears the list.
     */
    private val roomListeners: MutableList<NetworkQualityListener> = mutableListOf()
    /**
     * Keys are the uid strings the engine reports, with uid 0 replaced by params.imUser.uid. A
     * listener for the local user must therefore be registered under the IM user id.
     */
    private val volumeListeners: MutableMap<String, ResultCallback> = mutableMapOf()
    private val muteListeners: MutableMap<String, MuteListener> = mutableMapOf()
    /**
     * Apart from the initial None, only BannedByServer and RejoinSuccess are posted, both from
     * onConnectionStateChanged.
     */
    private val connectionStateFlow = ReplayFlowHolder<RoomJoinResult>(
        RoomJoinResult.None
    )

    /**
     * Receives every speaker's volume, while volumeListeners only gets the uids registered in it.
     */
    private var speakerListener: SpeakerListener? = null
    /**
     * Last known mute flag per uid string, written by onUserMuteAudio and by muteSelf. This same
     * map instance is emitted on muteStatesFlow and returned by getMuteStates.
     */
    private val muteStates = mutableMapOf<String, Boolean>()
    private val muteStatesFlow = CollectScope.sharedFlow(
        1,
        muteStates
    )

    /**
     * Volume, network and mute callbacks are re-posted through this handler, so listener calls and
     * muteStates writes happen on the main looper. destroy removes anything still queued.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Assigned inside join only after a non-empty token and a successful RtcEngineEx cast. Methods
     * that use it either check isInitialized or require the state to be Ok, and Ok is only posted
     * after assignment.
     */
    private lateinit var rtcEngine: RtcEngineEx

    /**
     * 用来判断AgoraEngine SDK是否静音, 跟业务后台mute不一样
     */
    private var selfMuted = false

    //加入room
    fun join() {
        // A single launchOnMain coroutine lets the suspending token fetch run before the engine is
        // created. Its job is registered for cancellation at the end of join.
        val disposable = launchOnMain {
            // 加入语音房间
            val tokenResult = RtcInit.config.micService.getRoomToken(params.roomInfo.roomId);
            // A failed fetch is posted as FetchTokenError, using the exception message or an empty
            // one. The token check below then stops the join.
            tokenResult.exceptionOrNull()?.let {
                stateFlow.post(RtcEngineError.FetchTokenError(it.message ?: ""))
            }
            val appToken = tokenResult.getOrNull() ?: ""
            // An empty token ends the join here. When the fetch itself succeeded, nothing is
            // posted, so the state stays where it was.
            if (appToken.isEmpty()) {
                return@launchOnMain
            }

            // join rtc
            val engineConfig = RtcEngineConfig()
            engineConfig.mContext = RtcInit.config.context
            engineConfig.mAppId = RtcInit.config.environment.agoraAppId
            // This handler is the only path by which engine events reach the class. Each override
            // maps one callback onto a flow or a listener.
            engineConfig.mEventHandler = object : IRtcEngineEventHandler() {
                override fun onConnectionStateChanged(state: Int, reason: Int) {
                    super.onConnectionStateChanged(state, reason)
                    val msg = "onConnectionStateChanged, reason:$reason, state:$state"
                    RtcInit.config.log(msg)
                    // Reason codes are compared as raw integers. Only these two values produce a
                    // connection result; every other one is only logged.
                    if (reason == 3) {
                        connectionStateFlow.post(RoomJoinResult.BannedByServer)
                    } else if (reason == 15) {
                        connectionStateFlow.post(RoomJoinResult.RejoinSuccess)
                    }
                }

                override fun onError(err: Int) {
                    super.onError(err)
                    // Every error code the engine reports is posted as JoinRoomError with the code
                    // in its message.
                    stateFlow.post(RtcEngineError.JoinRoomError("join room failed, code:$err"))
                }

                override fun onRejoinChannelSuccess(
                    channel: String?,
                    uid: Int,
                    elapsed: Int
                ) {
                    super.onRejoinChannelSuccess(channel, uid, elapsed)
                    RtcInit.config.log("onRejoinChannelSuccess, channel:$channel uid:$uid, elapsed:$elapsed")
                    // A rejoin whose uid equals the room owner's uid puts the room into
                    // JoinRoomError. Any other uid schedules a delayed emission, whose job is
                    // registered so destroy can cancel it.
                    if (uid == params.roomInfo.uid) {
                        stateFlow.post(RtcEngineError.JoinRoomError("join room failed, room owner rejoin"))
                    } else {
                        //其他人rejoin
                        val disposable = launchOnMain {
                            // A destroy during this two second wait cancels the job before
                            // anything is emitted.
                            delay(2000)
                            RtcInit.config.log("user rejoin start")
                            memberCountFlow.tryEmit(
                                params.imUser.uid.parseIntOr()
                            )
                        }
                        disposables.addListener {
                            disposable.cancel()
                        }
                    }
                }

                override fun onUserOffline(uid: Int, reason: Int) {
                    super.onUserOffline(uid, reason)
                    // Offline events with reason 2 are logged and return here, before the owner
                    // check.
                    if (reason == 2) {
                        val msg = "user offline uid:$uid, reason:$reason"
                        RtcInit.config.log(msg)
                        return
                    }
                    // The owner going offline moves the state away from Ok, so startMic and endMic
                    // stop acting.
                    if (uid == params.roomInfo.uid) {
                        stateFlow.post(RtcEngineError.JoinRoomError("join room failed, code:-1, msg:room owner offline $reason"))
                    } else {
                        //其他人
                        val disposable = launchOnMain {
                            delay(2000)
                            val msg = "user offline uid:$uid, reason:$reason start"
                            RtcInit.config.log(msg)
                            memberCountFlow.tryEmit(uid.orZeroInt())
                        }
                        disposables.addListener {
                            disposable.cancel()
                        }
                    }
                }

                override fun onJoinChannelSuccess(
                    channel: String?,
                    uid: Int,
                    elapsed: Int
                ) {
                    super.onJoinChannelSuccess(channel, uid, elapsed)
                    // 非房主加入时人数加一
                    if (params.imUser.uid != params.roomInfo.uid.toString()) {
                        // Only a local user whose IM uid differs from the owner uid is counted.
                        // For example, a memberCount of 5 from the room info becomes 6 and
                        // MemberChangedEvent(6, ...) is posted.
                        val disposable = launchOnMain {
                            memberCount++
                            eventFlow.post(ImGroupEvent.MemberChangedEvent(memberCount, ""))
                        }
                        disposables.addListener {
                            disposable.cancel()
                        }
                    }
                    // Posting Ok releases the coroutine in join that waits on stateFlow, which
                    // then runs onChannelJoined. It also lets startMic and endMic proceed.
                    stateFlow.post(RtcEngineError.Ok)
                }

                /**
                 * 远端uid>0 本端uid=0
                 */
                override fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>, totalVolume: Int) {
                    // Uid 0 is replaced by the local IM id so that listeners see IM ids. A remote
                    // uid such as 12345 becomes the key "12345".
                    mainHandler.post {
                        speakers.forEach { audio ->
                            val uid = audio.uid
                            val targetUid = if (uid == 0) {
                                params.imUser.uid ?: "" // 替换为自定义 ID
                            } else {
                                uid.toString() // 远端用户保持原始 UID
                            }
                            speakerListener?.onVolume(
                                audio.volume,
                                targetUid
                            )
                            // Only a listener registered under exactly this uid string is called.
                            volumeListeners[targetUid]?.onStatusChanged(
                                audio.volume
                            )
                        }
                    }
                }

                override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                    super.onNetworkQuality(uid, txQuality, rxQuality)
                    // Both directions are converted with NetworkQuality.fromLevel and delivered to
                    // every room listener in the order the listeners were added.
                    mainHandler.post {
                        // uid = 0 为本地网络质量检测
                        val targetUid = if (uid == 0) {
                            params.imUser.uid ?: ""
                        } else {
                            uid.toString()
                        }
                        roomListeners.forEach {
                            it.onQualityChanged(
                                targetUid,
                                NetworkQuality.fromLevel(txQuality),
                                NetworkQuality.fromLevel(rxQuality)
                            )
                        }
                    }
                }

                //静音状态变化时触发，本端和远端都会收到回调
                override fun onUserMuteAudio(uid: Int, muted: Boolean) {
                    super.onUserMuteAudio(uid, muted)

                    // The uid is mapped before posting. The map write, flow emission and listener
                    // call then run together in one handler task.
                    val targetUid = if (uid == 0) params.imUser.uid ?: "" else uid.toString()
                    mainHandler.post {
                        muteStates[targetUid] = muted
                        muteStatesFlow.tryEmit(muteStates)
                        muteListeners[targetUid]?.onMuteChanged(muted)
                    }
                }
            }
            val engine = RtcEngine.create(engineConfig)
            // RtcEngine.create returns the base type. If the RtcEngineEx cast fails, the join
            // stops with EngineInitError and no engine is stored.
            val engineEx = engine as? RtcEngineEx
            if (engineEx == null) {
                stateFlow.post(RtcEngineError.EngineInitError("engine null"))
                return@launchOnMain
            }
            rtcEngine = engineEx
            // Registered right after assignment, so runAndClear in destroy calls
            // RtcEngine.destroy; destroy has already called leaveChannel by then.
            disposables.addListener {
                RtcEngine.destroy()
            }

            // Waits for the first Ok before configuring audio and the IM listeners, then calls
            // closeMicChannel for this room and channel. If Ok never arrives, setup never runs.
            val disposable1 = launchOnMain {
                stateFlow.flow.first { it is RtcEngineError.Ok }
                onChannelJoined(engineEx)
                RtcInit.config.micService.closeMicChannel(
                    params.roomInfo.roomId,
                    params.roomInfo.channelId
                )
            }
            disposables.addListener {
                disposable1.cancel()
            }
            RtcInit.config.log("join channel ${params.roomInfo.roomId}")

            // The room id is used as the channel name, and the local IM uid string is parsed into
            // the integer uid the engine takes.
            engineEx.joinChannel(
                appToken,
                params.roomInfo.roomId,
                null,
                params.imUser.uid.parseIntOr()
            )
        }
        disposables.addListener {
            disposable.cancel()
        }
    }

    //频道加入回调
    private fun onChannelJoined(
        engine: RtcEngineEx,
    ) {
        // 步骤1：启用音频
        engine.enableAudio()

        // 步骤2：设置频道模式
        engine.setChannelProfile(1)

        // 步骤3：记住，必须设置为观众
        engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        RtcInit.config.logChatSdk("set role init CLIENT_ROLE_AUDIENCE")

        //音量检测
        engine.enableAudioVolumeIndication(
            // 每 300 ms 回调一次
            300,
            // 平滑系数 3
            3,
            false
        )

        // Seeds memberCount from the queue size service. A failure, or a count of zero or less,
        // leaves the current value. The first IM member join or exit cancels this job, so a slow
        // fetch cannot overwrite the chat room's count.
        val initMemberCountJob = launchOnMain {
            // 动态数量
            val result =
                RtcInit.config.micService.fetchQueueSize(params.roomInfo.roomId)
            result.onSuccess { count ->
                if (count > 0) {
                    memberCount = count
                    eventFlow.post(ImGroupEvent.MemberChangedEvent(
                        memberCount,
                        participant = "init api member cnt"
                    ))
                }
            }
        }
        disposables.addListener {
            initMemberCountJob.cancel()
        }

        // Each batch is parsed item by item with JoinRoomContent's parse extension. Null results
        // are dropped and the rest are emitted one at a time.
        val disposable2 = CollectScope.launchCollect(
            im.incomingMessageFlow
                .onEach { messages ->
                    // 解析消息并逐个转发
                    messages.map {
                        with(JoinRoomContent) { it.parse() }
                    }.filterNotNull().forEach { content ->
                        micUsersFlow.tryEmit(content)
                    }
                }
        )
        disposables.addListener {
            disposable2.cancel()
        }

        // 房间监听
        val chatRoomChangeListener = RoomFilteredChangeListener(
            targetRoomId = params.roomInfo.imRoomId,
            listener = object : ChatRoomEventListener() {
                // RoomFilteredChangeListener is built with the IM room id. These overrides turn
                // chat room callbacks into ImGroupEvents, replacing null strings and lists with
                // empty ones.
                override fun onOwnerChanged(roomId: String?, oldOwner: String?, newOwner: String?) {
                    eventFlow.post(ImGroupEvent.OwnerChangedEvent(
                        newOwner = newOwner ?: "",
                        oldOwner = oldOwner ?: ""
                    ))
                }

                override fun onAdminAdded(roomId: String?, admin: String?) {
                    eventFlow.post(ImGroupEvent.AdminAddedEvent(admin ?: ""))
                }

                override fun onAdminRemoved(roomId: String?, admin: String?) {
                    eventFlow.post(ImGroupEvent.AdminRemovedEvent(admin ?: ""))
                }

                override fun onMuteListAdded(roomId: String?, mutes: List<String>?, expireTime: Long) {
                    // expireTime is passed through unchanged alongside the muted ids.
                    eventFlow.post(ImGroupEvent.MuteListAddedEvent(
                        mutes = mutes ?: emptyList(),
                        expireTime = expireTime
                    ))
                }

                override fun onMuteListRemoved(roomId: String?, mutes: List<String>?) {
                    eventFlow.post(ImGroupEvent.MuteListRemovedEvent(
                        mutes = mutes ?: emptyList(),
                    ))
                }

                override fun onWhiteListAdded(roomId: String?, whitelist: List<String>?) {
                    eventFlow.post(ImGroupEvent.WhiteListAddedEvent(
                        whitelist = whitelist ?: emptyList(),
                    ))
                }

                override fun onWhiteListRemoved(roomId: String?, whitelist: List<String>?) {
                }

                override fun onAllMemberMuteStateChanged(roomId: String?, isAllMuted: Boolean) {
                    eventFlow.post(ImGroupEvent.AllMemberMuteChangedEvent(
                        isMuted = isAllMuted,
                    ))
                }

                override fun onAnnouncementChanged(roomId: String?, announcement: String?) {
                    eventFlow.post(ImGroupEvent.AnnouncementChangedEvent(
                        announcement = announcement ?: "",
                    ))
                }

                override fun onMemberJoined(roomId: String?, participant: String?) {
                    val disposable = launchOnMain {
                        // 以聊天室人数为准，取消初始化请求
                        initMemberCountJob.cancel()
                        // The count is re-read from the chat room manager's room rather than
                        // incremented. If no room is found, the count becomes 0.
                        val room =
                            ChatClient.getInstance().chatroomManager().getChatRoom(params.roomInfo.imRoomId)
                        memberCount = room?.memberCount ?: 0
                        eventFlow.post(ImGroupEvent.MemberChangedEvent(
                            memberCount,
                            participant = participant ?: ""
                        ))
                    }
                    disposables.addListener {
                        disposable.cancel()
                    }
                }

                override fun onMemberExited(roomId: String?, roomName: String?, participant: String?) {
                    RtcInit.config.log("im onMemberExited, roomId:$roomId, roomName:$roomName, participant:$participant")
                    // Handled like a join, after logging: the count is the chat room's current
                    // member count, not a decrement.
                    val disposable = launchOnMain {
                        // 以聊天室人数为准，取消初始化请求
                        initMemberCountJob.cancel()
                        val room =
                            ChatClient.getInstance().chatroomManager().getChatRoom(params.roomInfo.imRoomId)
                        memberCount = room?.memberCount ?: 0
                        eventFlow.post(ImGroupEvent.MemberChangedEvent(
                            memberCount,
                            participant = participant ?: ""
                        ));
                    }
                    disposables.addListener {
                        disposable.cancel()
                    }
                }

                override fun onRemovedFromChatRoom(reason: Int, roomId: String?, roomName: String?, participant: String?) {
                    RtcInit.config.log("im onRemovedFromChatRoom, reason:$reason, roomId:$roomId, roomName:$roomName, participant:$participant")
                    // Removal is posted as its own event with the raw reason code. memberCount is
                    // not touched here.
                    eventFlow.post(ImGroupEvent.MemberRemovedEvent(
                        reason = reason,
                        participant = participant ?: "",
                    ))
                }

            }
        )

        // Registered before the add below, so destroy removes this listener from the chat room
        // manager.
        disposables.addListener {
            ChatClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener)
        }

        ChatClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener)
    }

    //开麦 申请拿到权限
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun startMic(){
        // The annotation does not enforce anything at runtime, so the permission is checked here.
        // Without it the role change is skipped and only logged.
        val permission = RtcInit.config.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            RtcInit.config.logChatSdk("mic start failed:no record permission")
            return
        }
        // The engine must be in the Ok state. None, any error and RoomDestroy all stop here, which
        // also covers an rtcEngine that was never assigned.
        if (stateFlow.latestValue != RtcEngineError.Ok) {
            RtcInit.config.logChatSdk("mic start failed:engine not join")
            return
        }

        // 默认设置为麦克风
        rtcEngine.apply {
            // Switching to broadcaster is what opens the mic here. selfMuted and muteStates are
            // left unchanged.
            setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
            RtcInit.config.logChatSdk("change role CLIENT_ROLE_BROADCASTER")
        }
    }

    //关麦 绝对不能调其他静音方法
    fun endMic(){
        if (stateFlow.latestValue != RtcEngineError.Ok) {
            RtcInit.config.logChatSdk("mic end failed:engine not join")
            return
        }

        // selfMuted is cleared, while muteStates and the engine's local stream mute keep their
        // values.
        selfMuted = false
        rtcEngine.apply {
            setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
            RtcInit.config.logChatSdk("change role CLIENT_ROLE_AUDIENCE")
        }
    }

    // 离开room
    fun destroy(source: RoomLeaveType){
        // leaveChannel is only called if join got as far as assigning the engine.
        if (::rtcEngine.isInitialized) {
            rtcEngine.leaveChannel()
        }
        // RoomDestroy replaces Ok, so later startMic and endMic calls are refused.
        stateFlow.post(RtcEngineError.RoomDestroy(source, "destroy ${source.source}"))
        roomListeners.clear()
        volumeListeners.clear()

        // Runs the registered job cancellations, RtcEngine.destroy and the chat room listener
        // removal.
        disposables.runAndClear()
        // Drops volume, network and mute updates still queued, so no listener is called from them
        // after destroy.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun muteRemote(mute: Boolean, source: String) {
        // rtcEngine 在引擎创建后才会赋值
        if (::rtcEngine.isInitialized) {
            RtcInit.config.log("mute remote:$mute, $source")
            // Acts on all remote streams at once. No per-user state or mute flow is updated.
            rtcEngine.muteAllRemoteAudioStreams(mute)
        } else {
            RtcInit.config.logChatSdk("mute remote but rtcEngine not initialized")
        }
    }

    fun muteSelf(
        mute: Boolean,
        source: String
    ): Boolean {
        // Returns false with no change when the engine was never created. Otherwise it returns
        // true whatever the channel state.
        if (!::rtcEngine.isInitialized) {
            RtcInit.config.logChatSdk("mute self but rtcEngine not initialized")
            return false
        }
        RtcInit.config.log("mute self:$mute, $source")
        selfMuted = mute

        // After muting the local stream, the local IM uid's listener, muteStates and
        // muteStatesFlow are updated directly rather than waiting for onUserMuteAudio.
        rtcEngine.muteLocalAudioStream(mute)
        val targetUid = params.imUser.uid ?: ""
        muteListeners[targetUid]?.onMuteChanged(mute)
        muteStates[params.imUser.uid ?: ""] = mute
        muteStatesFlow.tryEmit(muteStates)
        return true
    }

    fun removeMicUserVolumeListener(targetUid: String) {
        RtcInit.config.log("removeMicUserVolumeListener, targetUid:$targetUid")
        volumeListeners.remove(targetUid)
    }

    fun removeMicUserMuteListener(targetUid: String) {
        RtcInit.config.log("removeMicUserMuteListener, targetUid:$targetUid")
        muteListeners.remove(targetUid)
    }

    /** The float window's room-audio flags as its mic presenter sets them (logged with their source). */
    var isVisible: Boolean = true
        private set
    var isEnabled: Boolean = false
        private set

    fun setVisible(visible: Boolean, source: String) {
        RtcInit.config.log("visible:$visible, $source")
        isVisible = visible
    }

    fun setEnabled(enabled: Boolean, source: String) {
        RtcInit.config.log("enabled:$enabled, $source")
        isEnabled = enabled
    }

    /**
     * Backed by connectionStateFlow, which starts at None.
     */
    fun observeConnectionState(): Flow<RoomJoinResult> {
        return connectionStateFlow.flow
    }

    fun setSpeakerListener(listener: SpeakerListener?) {
        this.speakerListener = listener
    }

    fun setMicUserVolumeListener(targetUid: String, listener: ResultCallback) {
        RtcInit.config.log("setMicUserVolumeListener, targetUid:$targetUid")
        // A later registration for the same uid replaces the earlier listener.
        volumeListeners[targetUid] = listener
    }

    fun setMicUserMuteListener(targetUid: String, listener: MuteListener) {
        RtcInit.config.log("setMicUserMuteListener, targetUid:$targetUid")
        muteListeners[targetUid] = listener
    }

    fun updateMemberCount(
        cnt: Int,
        source: String,
    ) {
        // Overrides the tracked count from outside, and source becomes the event's participant.
        // For example, updateMemberCount(8, "x") posts MemberChangedEvent(8, "x").
        memberCount = cnt;
        eventFlow.post(ImGroupEvent.MemberChangedEvent(cnt, source))
    }

    // 外部订阅结果
    fun observeMemberCount(): Flow<Int> {
        // Values here come only from the rejoin and offline callbacks, not from memberCount.
        return memberCountFlow
    }

    // 外部订阅结果
    fun observeMicUsers(): Flow<JoinRoomContent> {
        return micUsersFlow
    }

    // 外部订阅结果
    fun observeMuteStates(): Flow<MutableMap<String, Boolean>> {
        return muteStatesFlow
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up in later
     * muteStatesFlow emissions.
     */
    fun getMuteStates(): MutableMap<String,Boolean> {
        return muteStates
    }

    fun isSelfMuted(): Boolean {
        // Set only by muteSelf and cleared by endMic. Mute changes reported by the engine do not
        // change it.
        return selfMuted
    }

    fun observeEvents(): Flow<ImGroupEvent> {
        return eventFlow.flow
    }

    // 外部订阅结果
    fun observeState(): Flow<RtcEngineError> {
        return stateFlow.flow
    }

    fun addRoomListener(listener: NetworkQualityListener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        roomListeners.add(listener)

    }

    fun removeRoomListener(listener: NetworkQualityListener) {
        // Removes one occurrence of the listener.
        roomListeners.remove(listener)
    }
}
