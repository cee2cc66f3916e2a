/*
 * Builds and owns one room session from RtcParams: an IM controller, a room controller that wraps
 * it, and a mic queue picked by mode that uses both. Creating the engine subscribes to the IM
 * SDK's destroyed event for this room's IM id, which triggers destroy(Disband) on the main thread.
 * destroy shuts the parts down in order and then runs the gathered cleanup actions, such as
 * unregistering that listener and cancelling debug log collectors. start must be called separately
 * to join the room and IM.
 */
package app.chatroom.rtc

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import app.monitor.CollectScope
import app.rtc.micqueue.RtcMicController
import app.rtc.micqueue.RtcMultiMicQueue
import app.rtc.micqueue.RtcSingleMicQueue
import app.rtc.room.RoomLeaveType
import app.rtc.room.RtcRoom
import app.user2.ChatStatus
import app.user2.RtcIM
import io.agora.chat.ChatClient
import kotlinx.coroutines.flow.onEach

class RtcEngine2(
    val params: RtcParams
) {
    /**
     * Cleanup actions gathered during init and observeFlows; destroy runs and clears them after
     * the controllers are shut down.
     */
    private val disposables: PendingActions = PendingActions()

    /**
     * User-enter messages are enabled only in MultiMic mode.
     */
    val imController: RtcIM = RtcIM(
        params = params,
        enableUserEnterMsg = params.type == RtcMode.MultiMic
    )

    /**
     * The room controller gets the same IM controller, so room and IM share one instance.
     */
    val roomController: RtcRoom = RtcRoom(
        params = params,
        im = imController
    )

    /**
     * Mic1V1 builds a single-mic queue and MultiMic a multi-mic queue; the when covers every
     * RtcMode value, so no else branch is needed.
     */
    var micController: RtcMicController = when (params.type) {
        RtcMode.Mic1V1 -> RtcSingleMicQueue(
            params = params,
            room = roomController,
            im = imController
        )

        RtcMode.MultiMic -> RtcMultiMicQueue(
            params = params,
            room = roomController,
            im = imController
        )
    }
        private set

    /**
     * Runs the destroy posted from the chat room listener; destroy clears its queue at the end.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    init {
        // The debug flow loggers are attached only when the config reports a debug build.
        if (RtcInit.config.isDebug) {
            observeFlows()
        }

        RtcInit.config.log("rtc init ${params.roomInfo}")

        val roomManager = ChatClient.getInstance().chatroomManager()

        // Tear the engine down when the IM chat room is destroyed
        val listener = RoomFilteredChangeListener(
            targetRoomId = params.roomInfo.imRoomId,
            listener = object : ChatRoomEventListener() {
                override fun onChatRoomDestroyed(
                    roomId: String?,
                    reason: String?
                ) {
                    // Posting keeps destroy on the main looper, as its @MainThread annotation
                    // asks, whatever thread delivers this callback.
                    mainHandler.post { destroy(RoomLeaveType.Disband) }
                }
            }
        )

        // The removal is queued before the listener is added, so destroy always has a matching
        // unregister step.
        disposables.addListener {
            ChatClient.getInstance().chatroomManager().removeChatRoomListener(listener)
        }

        roomManager.addChatRoomChangeListener(listener)
    }

    /**
     * Order: mic queue, then room with the leave source, then IM, then queued cleanup, and finally
     * any pending main-thread posts are dropped.
     */
    @MainThread
    fun destroy(source: RoomLeaveType) {
        RtcInit.config.log("rtc destroy ${source.source}")

        micController.destroy()

        roomController.destroy(source = source)

        imController.dispose()

        disposables.runAndClear()

        // Drops queued posts, so a destroy(Disband) posted but not yet run is discarded instead of
        // running again.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each flow is collected only to log it; every job's cancel is queued in disposables so
     * destroy stops it.
     */
    fun observeFlows() {
        val micStateJob = CollectScope.collect(
            flow = micController.observeMicState().onEach { state ->
                RtcInit.config.log("rtc mic queue current state $state")
            }
        )
        disposables.addListener { micStateJob.cancel() }

        val messagesJob = CollectScope.collect(
            flow = imController.messageFlow.onEach { messages ->
                RtcInit.config.log("rtc im message ${messages.map { it.desc }}")
            }
        )
        disposables.addListener { messagesJob.cancel() }

        val roomEventsJob = CollectScope.collect(
            flow = roomController.observeEvents().onEach { event ->
                RtcInit.config.log("rtc room event ${event.description}")
            }
        )
        disposables.addListener { roomEventsJob.cancel() }

        val roomStateJob = CollectScope.collect(
            flow = roomController.observeState().onEach { state ->
                when (state) {
                    // None and Ok are routine and go to log; every error state goes to setToken
                    // marked as failed.
                    RtcEngineError.None,
                    RtcEngineError.Ok -> RtcInit.config.log("rtc room state ${state.message}")

                    else -> RtcInit.config.setToken("rtc room state(failed) ${state.message}")
                }
            }
        )
        disposables.addListener { roomStateJob.cancel() }

        val imStateJob = CollectScope.collect(
            flow = imController.state.onEach { state ->
                when (state) {
                    // Same split for IM state: init and ok go to log, and any other state goes to
                    // setToken with the IM room id.
                    ChatStatus.InitState,
                    ChatStatus.OkState -> RtcInit.config.log("rtc im state ${state.message}")

                    else -> RtcInit.config.setToken("rtc im state(failed) im room:${params.roomInfo.imRoomId} ${state.message}")
                }
            }
        )
        disposables.addListener { imStateJob.cancel() }
    }

    /**
     * The room is joined before IM.
     */
    fun start() {
        roomController.join()
        imController.join()
    }
}
