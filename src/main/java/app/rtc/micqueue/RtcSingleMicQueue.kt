/*
 * Tracks the local user's place in one paid microphone queue for an RTC room, exposing the server
 * queue, the user's mic state and a per-second timer as replayable flows. Request, join, leave and
 * cancel calls go through RtcInit.config.micService; on success most of them broadcast a
 * MikeQueueContent over im and call refreshMicQueue, which refetches the queue and derives a
 * MicState from it. The first refresh waits for the room engine to report Ok, and later refreshes
 * follow member exits and queue IM messages. Every listener and job started in init registers its
 * cleanup in disposables, which destroy runs.
 */
package app.rtc.micqueue

import android.Manifest
import androidx.annotation.RequiresPermission
import app.chat.content.KickoffContent
import app.chat.content.MikeQueueContent
import app.chatroom.rtc.ChatRoomEventListener
import app.chatroom.rtc.PendingActions
import app.chatroom.rtc.RoomFilteredChangeListener
import app.chatroom.rtc.RtcEngineError
import app.chatroom.rtc.RtcInit
import app.chatroom.rtc.RtcParams
import app.monitor.ReplayFlowHolder
import app.monitor.createSharedFlow
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.rtc.room.RtcRoom
import app.user2.RtcIM
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import io.agora.chat.ChatClient
import io.agora.chat.ChatRoomManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class RtcSingleMicQueue(
    private val params: RtcParams,
    private val room: RtcRoom,
    private val im: RtcIM,
) : RtcMicController {

    /**
     * Holds cancel and unregister actions added in init and by each member-exit handler; destroy
     * runs and clears them all.
     */
    private val disposables: PendingActions = PendingActions()
    /**
     * Empty when the IM user has no uid; toMic matches queue entries against this value.
     */
    private val selfUid = params.imUser.uid.orEmpty()

    /**
     * Starts with an empty queue, so localMicUser and observers see no one until the first fetch
     * succeeds.
     */
    private val queueState = ReplayFlowHolder(MicQueueSnapshot(emptyList()))
    private val micStatus = ReplayFlowHolder<MicState>(MicState.MicStateNone)
    /**
     * Pair of uid and seconds; ("", -1) means no timer is running, and toMic counts up from 0.
     */
    private val countdownState = ReplayFlowHolder("" to -1)
    private var micTimerJob: Job? = null
    private var refreshJob : Job? = null

    // im user id of the local user, captured when going on mic
    private var selfImUid: String? = null

    override fun observeQueue(): Flow<MicQueueSnapshot> = queueState.flow

    override fun observeMicUser() = queueState.flow.map { it.queue.firstOrNull()?.takeIf { mu -> mu.isOnMic() } }

    override val localMicUser: RtcMicQueueUser? get() = queueState.latestValue.queue.firstOrNull()?.takeIf { it.isOnMic() }

    /**
     * Read from the last posted MicState rather than the queue snapshot, so it can differ from
     * localMicUser.
     */
    override val micUser: RtcMicQueueUser?
        get() = micStatus.latestValue.user

    override fun isOnMic(): Boolean { return micStatus.latestValue is MicState.MicStateOnMic
    }

    override fun observeMicEvents(): Flow<Pair<String, Int>> = countdownState.flow

    /**
     * The service failure is returned as is; on success the request is broadcast, the queue
     * refetched and the value replaced by true.
     */
    override suspend fun reqMic(type: MicType, price: String): Result<Boolean> {
        return RtcInit.config.micService.requestPaidMic(
            channelId = params.roomInfo.channelId,
            roomId = params.roomInfo.roomId,
            type = type,
            price = price
        ).onFailure { RtcInit.config.logError("rtc mic queue join queue failed:${it.message}") }
            .onSuccess {
                RtcInit.config.log("rtc mic queue join queue success")
                im.sendDirect(MikeQueueContent(type))
                refreshMicQueue("req mic")
            }.map { true }
    }

    /**
     * Needs a user from the current MicState; without one it starts a refresh and fails, and a
     * user already on mic succeeds without a service call.
     */
    override suspend fun joinOnMic(): Result<Boolean> {
        val user = micUser
        if (user == null) {
            refreshMicQueue("join on mic but no user")
            RtcInit.config.logError("rtc mic queue join mic failed:no user")
            return Result.failure(IllegalArgumentException("user not in mic queue"))
        }
        if (user.isOnMic()) {
            return Result.success(true)
        }
        return RtcInit.config.micService.joinMicLine(
            user.lineId.orEmpty(),
            channelId = params.roomInfo.channelId,
            channelName = params.roomInfo.roomName
        ).onSuccess {
            RtcInit.config.log("rtc mic queue join mic success")
        }.onFailure {
            RtcInit.config.logError("rtc mic queue join mic failed:${it.message}")
        }
    }

    /**
     * Always broadcasts the Normal type, whatever type the queue request used.
     */
    override fun setNotice(source: String) {
        RtcInit.config.log("rtc mic queue notify changed from $source")
        im.sendDirect(MikeQueueContent(MicType.Normal))
        refreshMicQueue(source)
    }

    override fun sendMicMessage(targetUid: String) {
        RtcInit.config.log("rtc mic kickoff $targetUid")
        im.sendDirect(KickoffContent(targetUid))
    }

    /**
     * Local teardown happens only on success: the timer is reset, the room mic ended, state set to
     * None, then broadcast and refetch; on failure the mic keeps running.
     */
    override suspend fun exitOnMic(user: RtcMicQueueUser): Result<Boolean> {
        //设置user不在麦上
        val result = RtcInit.config.micService.leaveMicLine(
            user.lineId.orEmpty(),
            channelId = params.roomInfo.channelId,
            channelName = params.roomInfo.roomName
        ).onFailure {
            RtcInit.config.logError("rtc mic queue exit mic failed:${it.message}")
        }.onSuccess {
            RtcInit.config.log("rtc mic queue exit mic success")
            countdownState.post("" to -1)
            micTimerJob?.cancel()
            room.endMic()
            micStatus.post(MicState.MicStateNone)
            im.sendDirect(MikeQueueContent( MicType.Normal))
            refreshMicQueue("exit mic")
        }
        return result.map { true }
    }

    /**
     * The success value becomes selfImUid, or an empty string if toMic never ran.
     */
    override suspend fun exitMicQueue(): Result<String> {
        return RtcInit.config.micService.cancelMicRequest(
            channelId = params.roomInfo.channelId,
            roomId = params.roomInfo.roomId
        )
            .onSuccess {
                im.sendDirect(MikeQueueContent(MicType.Normal))
                micStatus.post(MicState.MicStateNone)
                refreshMicQueue("exit mic queue")
            }
            .onFailure {
                RtcInit.config.logError("rtc mic queue exit queue failed:${it.message}")
            }.map { selfImUid.orEmpty() }
    }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    override fun toMic(mute: Boolean) {
        // selfImUid becomes empty when the local user is missing from the latest snapshot.
        val user = queueState.latestValue.queue.firstOrNull { tryOnUser -> tryOnUser.uid == selfUid }
        selfImUid = user?.uid.orEmpty()
        // mute is applied both before and after starting the mic
        room.muteSelf(mute, "to mic")
        room.startMic()
        room.muteSelf(mute, "to mic")
        refreshMicQueue("on mic")
        // Posting 0 first shows the timer at once; the loop then posts 1, 2, 3 after each second.
        countdownState.post(selfImUid.orEmpty() to 0)
        // Cancelling first keeps repeated toMic calls from running two timers.
        micTimerJob?.cancel()
        micTimerJob = launchOnMain {
            var elapsed = 0
            while (isActive) {
                delay(1000)
                elapsed++
                countdownState.post(selfImUid.orEmpty() to elapsed)
            }
        }
    }


    /**
     * Stops the timer and the room mic only; no service call is made and MicState is left
     * unchanged.
     */
    override fun cancelQueue() {
        countdownState.post("" to -1)
        micTimerJob?.cancel()
        room.endMic()
    }

    /**
     * Drives the 15-second window in which a ready user must go on mic.
     */
    private var micCountdownJob: Job? = null
    private fun refreshMicQueue(source: String) {
        RtcInit.config.log("rtc mic queue refresh from $source")
        // Cancelling the previous fetch keeps an older response from posting over a newer one.
        refreshJob?.cancel()
        refreshJob = launchOnMain {
            RtcInit.config.micService.fetchMicQueue(
                channelId = params.roomInfo.channelId,
                roomId = params.roomInfo.roomId
            ).onSuccess { result ->
                val currentUser = result.current
                if (currentUser != null) {
                    val uid = currentUser.uid
                    // A current entry without a uid is treated like having no current user.
                    if (uid.isNullOrEmpty()) {
                        micCountdownJob?.cancel()
                        micStatus.post(MicState.MicStateNone)
                    } else if (currentUser.isOnMic()) {
                        micCountdownJob?.cancel()
                        micStatus.post(MicState.MicStateOnMic(currentUser))
                    } else if (currentUser.isReady() && result.list.orEmpty().getOrNull(0)?.isReady() == true) {
                        // With no user in the previous state, the ready state is posted without
                        // any countdown.
                        if (micUser != null) {
                            // Only starts when no countdown is active, so repeated refreshes while
                            // ready neither restart the 15 seconds nor post the state again.
                            if (!(micCountdownJob?.isActive == true)) {
                                micCountdownJob?.cancel()
                                RtcInit.config.log("start to mic time job(15s)")
                                val micIconFlow = createSharedFlow(1, 15)
                                micCountdownJob = launchOnMain {
                                    try {
                                        RtcInit.config.log("start to mic time job(15s)")
                                        // Emits 14, 13, ... 0 over about 15 seconds, then leaves
                                        // the queue and reports a timeout.
                                        var remaining = 15
                                        while (isActive && remaining > 0) {
                                            delay(1000)
                                            remaining--
                                            micIconFlow.tryEmit(remaining)
                                        }
                                        // exitMicQueue has already posted MicStateNone, so Timeout
                                        // is posted after it and stays until a later refresh posts
                                        // again.
                                        exitMicQueue()
                                        micStatus.post(MicState.MicStateTimeout(currentUser))
                                    } catch (e: CancellationException) {
                                        //主动取消
                                        RtcInit.config.logError("start to mic job cancelled")
                                    }
                                }
                                // Posted right after launching, before the first tick, carrying
                                // the flow of remaining seconds.
                                micStatus.post(MicState.MicStateReadyOnMic(currentUser, micIconFlow))
                            }
                        } else {
                            micStatus.post(MicState.MicStateReadyImmediately(currentUser))
                        }
                    } else {
                        // Any other state of a present user counts as waiting in the queue, and a
                        // running countdown is stopped.
                        micCountdownJob?.cancel()
                        micStatus.post(MicState.MicStateInQueue(currentUser))
                    }

                } else {
                    micCountdownJob?.cancel()
                    micStatus.post(MicState.MicStateNone)
                }
                // Posted after the status; a null list becomes an empty snapshot.
                queueState.post(MicQueueSnapshot(result.list ?: emptyList()))
            }.onFailure {
                // Failures are only logged, so the previous queue and status stay in place.
                RtcInit.config.logError("rtc mic queue failed:${it.message}")
            }
        }
    }

    override fun observeMicState(): Flow<MicState> {
        return micStatus.flow
    }

    /**
     * Cancels the three jobs, then runs every cleanup registered in disposables.
     */
    override fun destroy() {
        micTimerJob?.cancel()
        refreshJob?.cancel()
        micCountdownJob?.cancel()
        disposables.runAndClear()
    }

    init {
        // Waits for the first Ok engine state so the first fetch runs once the room is usable.
        val initJob = launchOnMain {
            room.observeState().first { it is RtcEngineError.Ok }
            refreshMicQueue("init")
        }
        disposables.addListener { initJob.cancel() }
        val offlineJob = room.observeMemberCount().onEach { size ->
            if (queueState.latestValue.queue.any { tryOnUser -> tryOnUser.uid == size.toString() }) {
                refreshMicQueue("user offline $size")
            } else {
                RtcInit.config.log("user offline $size, not in mic queue(${queueState.latestValue.queue.size})")
            }
        }.launchShareIn()
        disposables.addListener { offlineJob.cancel() }
        val manager: ChatRoomManager =
            ChatClient.getInstance().chatroomManager()
        // Only events for this room's IM room id reach the inner listener.
        val roomListener = RoomFilteredChangeListener(
            params.roomInfo.imRoomId,
            object : ChatRoomEventListener() {
                override fun onMemberExited(roomId: String?, roomName: String?, participant: String?) {
                    // Each exit adds one more cleanup to disposables, so the list grows with every
                    // exit until destroy.
                    val exitJob = launchOnMain {
                        refreshMicQueue("user exit:$participant")
                    }
                    disposables.addListener { exitJob.cancel() }
                }
            })
        // The removal is registered before the listener is added, so destroy unregisters it.
        disposables.addListener { ChatClient.getInstance().chatroomManager().removeChatRoomListener(roomListener) }
        manager.addChatRoomChangeListener(roomListener)
        val imJob = im.incomingMessageFlow
            .onEach {
                // One refresh per incoming batch when any message parses as a queue entry.
                if (it.any { with(MicQueueEntry) { it.parseMessage() } != null }) {
                    refreshMicQueue("im mikQueue")
                }
                // Only kickoffs whose target equals the local IM uid post MicStateRemoved; the
                // others are ignored.
                val userOff = it.mapNotNull { with(KickoffContent) { it.parse() } }
                userOff.forEach { uid ->
                    if (uid.targetUid==params.imUser.uid) {
                        micStatus.post(MicState.MicStateRemoved)
                    }
                }
            }.launchShareIn()
        disposables.addListener { imJob.cancel() }
    }

    companion object
}
