/*
 * Runs the mic side of a chat room from the mic controller of `rtcEngine`, once the presenter is
 * attached. `onAttach` binds three flows: the head of the mic queue sets whether the room
 * controller is visible and enabled, mic state changes cancel the queue, show toasts or start the
 * mic, and mic events charge for the mic every 60 ticks. `rtcEngine`, `context` and
 * `floatMicAction` must be assigned before `onAttach` or `startMic` read them.
 */
package app.dorvarel

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import app.account.isInsufficientBalance
import app.chatroom.RoomLog
import app.chatroom.rtc.RtcEngine2
import app.monitor.launchOnIO
import app.monitor.launchShareIn
import app.monitor.orFalse
import app.monitor.toFilteredNonNull
import app.network.ErrorLogger
import app.rtc.micqueue.MicState
import app.rtc.micqueue.MicType
import app.toast.showToast
import callbacks.ServiceLocator
import account.AccountService
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import permissions.PermissionGroup
import permissions.PermissionRequester
import presenter.Presenter

@StabilityInferred(parameters = 0)
class DorvaRelWindowMicPresenter : Presenter() {
    lateinit var rtcEngine: RtcEngine2
    lateinit var context: Context
    lateinit var floatMicAction: FloatMicAction

    /**
     * The lookup runs once, when the presenter is constructed; the value may be null.
     */
    private val currentUser = ServiceLocator.get(AccountService::class.java).user

    var startParams: ChatRoomStartParams? = null

    override fun onAttach() {
        super.onAttach()

        // Only the first queue entry matters, and repeats with the same uid and on-mic flag are
        // dropped, so changes further back in the queue cause no work.
        bindJob(
            rtcEngine.micController.observeQueue()
                .map { it.queue.firstOrNull() }
                .distinctUntilChanged { old, new ->
                    old?.uid == new?.uid && old?.isOnMic() == new?.isOnMic()
                }
                .onEach { micItem ->
                    micItem.toFilteredNonNull { it.isOnMic() }
                        .ifPresent { user ->
                            if (user.uid == currentUser?.uid) {
                                // The current user is on the mic: visibility stays as it is and
                                // the control is disabled.
                                rtcEngine.roomController.setVisible(rtcEngine.roomController.isVisible, "current mic")
                                rtcEngine.roomController.setEnabled(false, "current mic")
                            } else {
                                // Someone else is on the mic: the control is enabled only when
                                // their mic type is Anonymous, and it is always shown.
                                rtcEngine.roomController.setEnabled(
                                    user.micType == MicType.Anonymous,
                                    "other mic"
                                )
                                rtcEngine.roomController.setVisible(true, "other mic")
                            }
                        }
                        .orElse {
                            // No head entry, or the head is not on the mic: shown but disabled.
                            rtcEngine.roomController.setVisible(true, "other mic")
                            rtcEngine.roomController.setEnabled(false, "no mic")
                        }
                }
                .launchShareIn()
        )

        bindJob(
            rtcEngine.micController.observeMicState()
                .map {
                    // The `when` covers every state; the `map` is used only for its side effects.
                    when (it) {
                        is MicState.MicStateOnMic, is MicState.MicStateRemoved, is MicState.MicStateInQueue -> Unit
                        MicState.MicStateNone -> rtcEngine.micController.cancelQueue()
                        is MicState.MicStateTimeout -> {
                            rtcEngine.micController.cancelQueue()
                            // The toast says the user was removed from the mic queue for not
                            // joining within 15 s.
                            showToast("由于没有在15s内连麦\n你已被移出麦序")
                        }
                        is MicState.MicStateReadyOnMic -> showToast("已经到你的麦序了，快点上麦吧～\n15 s后自动放弃此次上麦")
                        is MicState.MicStateReadyImmediately -> startMic()
                    }
                }
                .launchShareIn()
        )

        bindJob(
            rtcEngine.micController.observeMicEvents()
                .onEach { (roomId, timestamp) ->
                    // Charge for the mic once every 60 ticks
                    if (timestamp % 60 == 0) {
                        payForMic(roomId, "heartbeat $timestamp") {
                            val micUser = rtcEngine.micController.micUser
                            // A balance of 0 also arrives from `payForMic` when the payment fails
                            // for lack of funds, so that failure takes the user off the mic too.
                            if (micUser != null && it <= 0L) {
                                showToast("余额不足，已下麦")
                                floatMicAction.leaveMic(micUser)
                            }
                        }
                    }
                }
                .launchShareIn()
        )
    }

    @SuppressLint("MissingPermission")
    fun startMic() {
        // The join must succeed before the record permission is checked; on failure the error is
        // logged and the mic is never opened.
        bindJob(launchOnIO {
            rtcEngine.micController.joinOnMic().exceptionOrNull()?.let { throwable ->
                ErrorLogger.log(throwable)
                RoomLog.logDebug("join mic error:$throwable")
                return@launchOnIO
            }

            if (PermissionRequester.isContextGroupGranted(context, PermissionGroup.Record)) {
                rtcEngine.micController.toMic()
                rtcEngine.micController.setNotice("onMic")
            } else {
                showToast("缺少录音权限")
            }
        })
    }

    private fun payForMic(micRoomId: String, source: String, block: suspend (Long) -> Unit) {
        // Every charge is bound under the same "payForMic" key. Failures other than insufficient
        // balance do not call `block`.
        bindJobWithKey(launchOnIO {
            floatMicAction.payForMic(micRoomId, source, block) {
                // Report a zero balance when the payment fails for lack of funds
                if (it.isInsufficientBalance().orFalse()) block(0)
            }
        }, "payForMic")
    }
}
