/*
 * Keeps a room's mic queue in step with the server: every trigger (engine ready, room reconnect,
 * IM reconnect, queue or kick messages, a seated user leaving, local actions) funnels into
 * refreshMicQueue, which fetches the queue and rebuilds the eight seat slots, the list of other
 * queue users and the current user's MicState. Action methods call the mic service, broadcast a
 * MikeQueueContent so other clients refresh, and then refresh locally. Volume callbacks feed a
 * separate per-uid mute map. Each listener and job started in init registers its undo in
 * disposables, and destroy runs them all, so destroy must be called once the queue is no longer
 * used.
 */
package app.rtc.micqueue

import android.annotation.SuppressLint
import app.chat.content.KickoffContent
import app.chat.content.MikeQueueContent
import app.chatroom.rtc.PendingActions
import app.chatroom.rtc.RtcEngineError
import app.chatroom.rtc.RtcInit
import app.chatroom.rtc.RtcParams
import app.monitor.createSharedFlow
import app.monitor.ProxyHandlers
import app.monitor.launchOnIO
import app.monitor.launchShareIn
import app.monitor.orZero
import app.rtc.room.RoomJoinResult
import app.rtc.room.RtcRoom
import app.rtc.room.SpeakerListener
import app.rtc.slot.MicSlot
import app.user2.RtcIM
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import io.agora.ConnectionListener
import io.agora.chat.ChatClient
import java.lang.reflect.Proxy
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * 麦序队列
 */
// Members not overridden here are forwarded to a dynamic proxy.
class RtcMultiMicQueue constructor(
    private val params: RtcParams,
    private val room: RtcRoom,
    private val im: RtcIM
) : RtcMicController by Proxy.newProxyInstance(
    RtcMicController::class.java.classLoader,
    arrayOf(RtcMicController::class.java),
    ProxyHandlers.handler
) as RtcMicController {

    /**
     * Holds only the latest refresh; each new refresh cancels the one before, so an older fetch
     * cannot overwrite a newer result.
     */
    private var refreshJob: Job? = null
    /**
     * Guards startRecord and stopRecord so that a second start, or a stop without a start, only
     * logs an error and touches no mic state.
     */
    private var recording = false

    /**
     * Whether going on the mic is yet to be reported (micOn once each time on the mic; the room's view model sets it again
     * off the mic). Kept here, as the queue outlives the float window, whose return builds the view model anew.
     */
    var firstOnMic = true

    /**
     * Returns the current value and clears it, so the first call after a reset gives true and
     * later calls give false.
     */
    fun consumeFirstOnMic() = firstOnMic.also { firstOnMic = false }

    /**
     * Collects the undo actions registered in init; destroy runs them and clears the list.
     */
    private val disposables = PendingActions()

    /**
     * Replays the last state to new collectors, starting from MicStateNone; micUser reads the
     * current user from this replay cache.
     */
    private val micEvents = createSharedFlow<MicState>(1, MicState.MicStateNone)
    private val micUsers = MutableStateFlow<List<RtcMicQueueUser>>(emptyList())
    /**
     * Last known mute flag per uid, changed only by the volume callback.
     */
    private val muteStates = mutableMapOf<String, Boolean>()
    /**
     * Emits the same mutable map instance each time, so collectors see its current contents rather
     * than a copy.
     */
    private val muteStatesFlow = createSharedFlow<Map<String, Boolean>>(1, muteStates)

    /**
     * Starts with eight empty, unlocked slots numbered 1 to 8; the first successful refresh
     * replaces them with server data.
     */
    private val micSlots = MutableStateFlow<List<MicSlot>>(
        (1..8).map { i ->
            MicSlot(
                position = i,
                user = null,
                locked = false,
                userLocked = false,
                muted = false
            )
        }
    )

    /**
     * Every registration below is paired with a disposables entry that undoes it.
     */
    init {
        // Waits for the first Ok engine state before the first fetch, then ends.
        val initJob = launchOnIO {
            room.observeState()
                .first { it is RtcEngineError.Ok }
            refreshMicQueue("init")
        }
        disposables.addListener { initJob.cancel() }

        val connectStateJob = room.observeConnectionState().onEach {
            // None is skipped, so only real connection results trigger a refresh.
            if (it != RoomJoinResult.None) {
                refreshMicQueue("room connect state:${it.description}")
            }
        }.launchShareIn()
        disposables.addListener { connectStateJob.cancel() }

        val connectionListener = object : ConnectionListener {
            override fun onConnected() {
                refreshMicQueue("im reconnect")
            }

            override fun onDisconnected(p0: Int) {
            }
        }
        // Registers on the process-wide chat client, which is why the removal below is needed on
        // destroy.
        ChatClient.getInstance().addConnectionListener(connectionListener)
        disposables.addListener { ChatClient.getInstance().removeConnectionListener(connectionListener) }

        val messagesJob = im.incomingMessageFlow.onEach { messages ->
            val micMessages = messages.mapNotNull { message ->
                with(MicQueueEntry) { message.parseMessage() }
            }

            // A batch that holds several queue messages still causes only one refresh.
            if (micMessages.isNotEmpty()) {
                refreshMicQueue("im mikQueue")
            }

            messages.mapNotNull { message ->
                with(KickoffContent) { message.parse() }
            }.forEach { content ->
                if (content.targetUid == params.imUser.uid) {
                    // Only kick messages aimed at this user are acted on; kicks for other uids are
                    // ignored.
                    micEvents.tryEmit(MicState.MicStateRemoved)
                }
            }
        }.launchShareIn()
        disposables.addListener { messagesJob.cancel() }

        val roomListener = object : SpeakerListener {
            // Volume 0 counts as muted and anything else as unmuted; it emits only on a change, so
            // two zero readings in a row for uid "7" emit once.
            override fun onVolume(volume: Int, uid: String) {
                val muted = volume == 0
                if (muteStates[uid] != muted) {
                    muteStates[uid] = muted
                    muteStatesFlow.tryEmit(muteStates)
                }
            }
        }

        // Registered before the listener is set, so teardown always clears it.
        disposables.addListener {
            room.setSpeakerListener(null)
        }

        room.setSpeakerListener(roomListener)

        // Emits uids; a refresh runs only if the uid sits in a slot or in the other users list,
        // compared as strings.
        val offlineJob = room.observeMemberCount().onEach { uid ->
            val userInMic = micSlots.value.any {
                it.user?.uid == uid.toString()
            } || micUsers.value.any { it.uid == uid.toString() }

            if (userInMic) {
                refreshMicQueue("user offline $uid")
            } else {
                RtcInit.config.log("user offline $uid, not in mic queue")
            }
        }.launchShareIn()
        disposables.addListener { offlineJob.cancel() }
    }

    fun observeMicSlots(): Flow<List<MicSlot>> {
        return micSlots
    }

    fun observeMicUsers(): Flow<List<RtcMicQueueUser>> {
        return micUsers
    }

    /**
     * Reads mute states from the room itself, unlike observeMuteStates, which uses the
     * volume-based map kept here.
     */
    fun observeRoomMuteStates(): Flow<Map<String, Boolean>> {
        return room.observeMuteStates()
    }

    fun hasMicUser(): Boolean {
        // True when the last replayed mic state carries a user.
        return micUser != null
    }

    fun lockPosition(pos: Int, locked: Boolean) {
        // The slot is changed locally at once, but the refresh that follows rebuilds all eight
        // slots from the server's posLockInfo, so the change lasts only if the server reports it.
        im.sendMessage2(MikeQueueContent(MicType.Normal), false)
        micSlots.update { slots ->
            slots.map { slot ->
                if (slot.position == pos) {
                    slot.copy(locked = locked)
                } else {
                    slot
                }
            }
        }
        return refreshMicQueue("lock pos:$locked, $pos")
    }


    /**
     * Matches the slot by the seated user's uid; if the user is in no slot, no slot changes and
     * only the message and refresh happen.
     */
    fun lockMic(uid: String, locked: Boolean) {
        im.sendMessage2(MikeQueueContent(MicType.Normal), false)
        micSlots.update { slots ->
            slots.map { slot ->
                if (slot.user?.uid == uid) {
                    slot.copy(userLocked = locked)
                } else {
                    slot
                }
            }
        }
        return refreshMicQueue("lock mic:$locked, $uid")
    }

    fun refreshMicQueue(notice: String) {
        RtcInit.config.log("rtc mic queue refresh from $notice")
        refreshJob?.cancel()
        // Runs on IO and keeps the job so the next call can cancel it.
        this.refreshJob = launchOnIO {
            RtcInit.config.micService.fetchMicQueue(
                roomId = params.roomInfo.roomId,
                channelId = params.roomInfo.channelId,
            ).onSuccess { res ->
                // A refresh that a newer one cancelled drops its answer (the call itself runs on to its end).
                ensureActive()
                val currentUser: RtcMicQueueUser? = res.current

                // With no current user in the response, the mic state is left as it was.
                if (currentUser != null) {
                    if (params.autoMic) {
                        // With autoMic, an invitation is checked first, so an invited user becomes
                        // ReadyOnMic even before the empty-uid and on-mic checks.
                        if (currentUser.isInvited()) {
                            micEvents.tryEmit(MicState.MicStateReadyOnMic(currentUser, emptyFlow()))
                        } else if (currentUser.uid.isNullOrEmpty()) {
                            micEvents.tryEmit(MicState.MicStateNone)
                        } else if (currentUser.isOnMic()) {
                            // 用户已在上麦中
                            micEvents.tryEmit(MicState.MicStateOnMic(currentUser))
                        } else {
                            // 用户已在麦序中，未上麦
                            micEvents.tryEmit(MicState.MicStateInQueue(currentUser))
                        }
                    } else {
                        // Without autoMic, an empty uid and being on the mic are checked before an
                        // invitation.
                        if (currentUser.uid.isNullOrEmpty()) {
                            micEvents.tryEmit(MicState.MicStateNone)
                        } else if (currentUser.isOnMic()) {
                            // 用户已在上麦中
                            micEvents.tryEmit(MicState.MicStateOnMic(currentUser))
                        } else if (currentUser.isInvited()) {
                            // invited by the host: ready to go on the mic, as with autoMic
                            micEvents.tryEmit(MicState.MicStateReadyOnMic(currentUser, emptyFlow()))
                        } else {
                            // 用户已在麦序中，未上麦
                            micEvents.tryEmit(MicState.MicStateInQueue(currentUser))
                        }
                    }
                }

                // Seat number 0 marks a slot user; any other value, or none, puts the user in
                // micUsers instead.
                val lines = res.list ?: emptyList()
                val normalUsers = lines.filter { user ->
                    user.seatNo == 0
                }
                // A missing position maps to 0, which is outside slots 1 to 8, so that user shows
                // nowhere; if two users share a position, the later one wins.
                val normalUserMap: Map<Int, RtcMicQueueUser> = normalUsers.associateBy { user -> user.position.orZero() }
                val otherUserList = (res.list ?: emptyList()).filter { user ->
                    user.seatNo == null || user.seatNo != 0
                }

                // Read once so that every slot uses the same mute snapshot.
                val changes = room.getMuteStates()
                micSlots.update { _ ->
                    (1..8).map { i ->
                        val user = normalUserMap[i]
                        // For example, posLockInfo {"2":"1"} locks slot 2 even when it is empty;
                        // any other value leaves it unlocked.
                        val locked = res.posLockInfo[i.toString()] == "1"
                        val userLocked = normalUserMap[i]?.isLocked ?: false
                        val muted = user?.let {
                            // Users not found in the room's mute map count as unmuted.
                            changes[it.uid ?: ""] ?: false
                        } ?: false
                        MicSlot(
                            position = i,
                            user = user,
                            locked = locked,
                            userLocked = userLocked,
                            muted = muted
                        )
                    }
                }
                // Replaces the whole list, so users who left the queue drop out.
                micUsers.update {
                    otherUserList
                }
            }.onFailure { t ->
                RtcInit.config.logError("rtc mic queue failed:${t.message}")
            }
        }
    }

    suspend fun letUserOnMic(targetUid: String, lineId: String): Result<Boolean> {
        return RtcInit.config.micService.inviteToMic(
            targetUid = targetUid,
            channelName = params.roomInfo.roomName,
            channelId = params.roomInfo.channelId,
            lineId = lineId
        ).onSuccess {
            // On success, setNotice broadcasts the change and refreshes the queue.
            setNotice("letUserOnMic:$lineId join mic success")
        }.onFailure {
            RtcInit.config.logError("letUserOnMic:$lineId failed:${it.message}")
        }
    }

    /**
     * pos may be null and is passed on unchanged; a success value is turned into true.
     */
    suspend fun reqMic(pos: Int?): Result<Boolean> = RtcInit.config.micService.requestMic(
        roomId = params.roomInfo.roomId,
        channelId = params.roomInfo.channelId,
        pos = pos,
    ).onFailure { t ->
        RtcInit.config.logError("rtc mic queue join queue failed:${t.message}")
    }.onSuccess {
        RtcInit.config.log("rtc mic queue join queue success")
        im.sendMessage2(MikeQueueContent(MicType.Normal), false)
        refreshMicQueue("req mic")
    }.map { true }

    /**
     * Fails without side effects if already recording; otherwise marks recording, applies the mute
     * flag, starts the mic and refreshes.
     */
    @SuppressLint("MissingPermission")
    fun startRecord(mute: Boolean = false): Boolean {
        if (recording) {
            RtcInit.config.logError("startRecord failed:already in record")
            return false
        }
        RtcInit.config.log("startRecord success, mute:$mute")
        recording = true
        // The mute is applied both before and after the mic starts.
        room.muteSelf(mute, "startRecord")
        room.startMic()
        room.muteSelf(mute, "startRecord")
        refreshMicQueue("startRecord")
        return true
    }

    /**
     * Only ends the mic; it neither refreshes the queue nor changes the mic state.
     */
    fun stopRecord() {
        if (!recording) {
            RtcInit.config.logError("stopRecord failed:not in record")
            return
        }
        RtcInit.config.log("stopRecord success")
        recording = false
        room.endMic()
    }

    override val micUser: RtcMicQueueUser?
        get() = micEvents.replayCache.lastOrNull()?.user

    fun stopMic() {
        stopRecord()
    }

    override fun observeMicState(): Flow<MicState> {
        return micEvents
    }

    /**
     * Broadcasts so other clients refresh, then refreshes locally using the source as the log
     * note.
     */
    override fun setNotice(source: String) {
        RtcInit.config.log("rtc mic queue notify changed from $source")
        im.sendMessage2(MikeQueueContent(MicType.Normal), false)
        refreshMicQueue(source)
    }

    suspend fun changeMic(fromPos: Int, targetPos: Int): Result<Boolean> {
        // Fails without calling the service when there is no current user.
        val user = micUser ?: return Result.failure(Exception("no current user"))
        return RtcInit.config.micService.moveInQueue(
            channelId = params.roomInfo.channelId,
            lineId = user.lineId ?: "",
            posFrom = fromPos,
            posTo = targetPos,
        ).onFailure { t ->
            RtcInit.config.logError("rtc mic queue change mic failed:${t.message}")
        }.onSuccess {
            RtcInit.config.log("rtc mic queue change mic success")
            im.sendMessage2(MikeQueueContent(MicType.Normal), false)
            refreshMicQueue("change mic")
        }.map { true }
    }

    suspend fun exitMic(): Result<Boolean> {
        val user = micUser
        // With no current user, the whole mic channel is closed instead of leaving a line.
        if (user == null) {
            return RtcInit.config.micService.closeMicChannel(
                roomId = params.roomInfo.roomId,
                channelId = params.roomInfo.channelId,
            ).onSuccess {
                im.sendMessage2(MikeQueueContent(MicType.Normal), false)
                micEvents.tryEmit(MicState.MicStateNone)
                refreshMicQueue("exit mic queue")
            }.onFailure { t ->
                RtcInit.config.logError("rtc mic queue exit queue failed:${t.message}")
            }.map { true }
        }

        return RtcInit.config.micService.leaveMicLine(
            lineId = user.lineId ?: "",
            channelId = params.roomInfo.channelId,
            channelName = params.roomInfo.roomName,
        ).onSuccess {
            RtcInit.config.log("rtc mic queue exit mic success")
            // Recording stops before the state is reset, so the local mic is ended whenever
            // leaving succeeds.
            stopRecord()
            micEvents.tryEmit(MicState.MicStateNone)
            im.sendMessage2(MikeQueueContent(MicType.Normal), false)
            refreshMicQueue("exit mic")
        }.onFailure { t ->
            RtcInit.config.logError("rtc mic queue exit mic failed:${t.message}")
        }.map { true }
    }

    fun observeMuteStates(): Flow<Map<String, Boolean>> {
        return muteStatesFlow
    }

    override suspend fun joinOnMic(): Result<Boolean> {
        // With no user, a refresh is started so a later attempt may find one, and the call fails
        // at once.
        val user: RtcMicQueueUser = micUser ?: run {
            refreshMicQueue("join on mic but no user")
            RtcInit.config.logError("rtc mic queue join mic failed:no user")
            return kotlin.Result.failure(IllegalArgumentException("user not in mic queue"))
        }

        // A user already on the mic succeeds without calling the service.
        if (user.isOnMic()) {
            return Result.success(true)
        }

        // On success nothing is broadcast and no refresh is started; the state changes only
        // through later refresh triggers.
        return RtcInit.config.micService.joinMicLine(
            lineId = user.lineId ?: "",
            channelId = params.roomInfo.channelId,
            channelName = params.roomInfo.roomName,
        ).onSuccess {
            RtcInit.config.log("rtc mic queue join mic success")
        }.onFailure { t ->
            RtcInit.config.logError("rtc mic queue join mic failed:${t.message}")
        }
    }

    override fun sendMicMessage(targetUid: String) {
        RtcInit.config.log("rtc mic kickoff $targetUid")
        // Receivers whose uid matches targetUid move to MicStateRemoved through the message
        // handler in init.
        im.sendMessage2(KickoffContent(targetUid), false)
    }

    override fun destroy() {
        // Cancels any fetch in progress, then removes listeners and cancels the jobs from init.
        refreshJob?.cancel()
        disposables.runAndClear()
    }

}
