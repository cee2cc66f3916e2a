/*
 * Shows a draggable floating window for a chat room and, each time the window's layout callback
 * fires, builds a presenter tree for it, injecting the start parameters, RTC engine, this window
 * and a mic-action object under string keys. Every teardown step is queued in disposeCallbacks as
 * it is created. destroy first decides whether to leave the mic, exit or disband the room, then
 * runs and clears that queue. The mic-action object sends presenters' leave-mic and pay-for-mic
 * requests back into this class's private methods.
 */
package app.dorvarel

import account.AccountService
import android.view.Gravity
import android.view.View
import app.binding.AppStatisticsImpl
import app.binding.core.InjectParams
import app.chatroom.ChatRoomApi
import app.chatroom.R
import app.chatroom.RoomLog
import app.chatroom.rtc.RtcEngine2
import app.core.AppContextHolder
import app.floating.FloatWindow
import app.init.PayApi
import app.init.PayResult
import app.monitor.launchOnMain
import app.monitor.orZeroLong
import app.network.BaseResponse
import app.result.ApiResult
import app.rtc.micqueue.RtcMultiMicQueue
import app.rtc.room.RoomLeaveType
import app.scope.Scope
import dorvarel.DorvaRelWindowBasicPresenter
import app.scope.SidePattern
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import presenter.Presenter

/**
 * 房间浮窗
 *
 * @param startParams 开始参数（含房间信息）
 * @param rtcEngine RTC 引擎
 */
public class DorvaRelWindow(
    private val startParams: ChatRoomStartParams,
    public val rtcEngine: RtcEngine2,
) {
    /**
     * destroy runs these in insertion order and then empties the list, so a second destroy runs
     * none of them again.
     */
    private val disposeCallbacks: MutableList<() -> Unit> = mutableListOf()
    /**
     * Captured once at construction, unlike onFloatClick, which reads the user at click time;
     * destroy compares this id with the owner uid to choose Disband over Exit.
     */
    private val selfUserId: String = ServiceLocator.get(AccountService::class.java).user?.uid.orEmpty()

    /** 显示浮窗 */
    public fun show() {
        val tag = startParams.room.channelName.orEmpty()
        // Queued first, so destroy closes the window before detaching any presenter views added by
        // later taps; the channel name is the tag for both show and close.
        disposeCallbacks.add { FloatWindow.close(tag, true) }
        // Anchored at the vertical centre of the end edge with zero offsets, draggable and without
        // an animator; the lambda given to layout forwards its view to onFloatClick.
        FloatWindow.Builder(AppContextHolder.application)
            .layout(R.layout.room_float_window) { onFloatClick(it) }
            .tag(tag)
            .gravity(Gravity.CENTER_VERTICAL or Gravity.END, 0, 0)
            .showPattern(Scope.ALL_TIME)
            .dragEnable(true)
            .animator(null)
            .sidePattern(SidePattern.RESULT_HORIZONTAL)
            .matchSize(widthMatched = false, heightMatched = false)
            .showIfReady()
    }

    /**
     * The room owner gets only DorvaRelWindowPresenter. Other users also get the mic presenter
     * when the room is locked, or the default presenter otherwise. The check uses the user at
     * click time.
     */
    private fun onFloatClick(view: View) {
        // Each call builds a new tree; the window presenter is always added, and the branch below
        // adds at most one more child.
        val presenter = Presenter().addChild(DorvaRelWindowPresenter())
        val user = ServiceLocator.get(AccountService::class.java).user
        // If no user is logged in, user?.uid is null and differs from a non-null owner uid.
        // Example: owner "a", user "b", isOneToOne true gives the window presenter plus the mic
        // presenter.
        if (startParams.room.uid != user?.uid) {
            if (startParams.room.isOneToOne) {
                presenter.addChild(DorvaRelWindowMicPresenter())
            } else {
                presenter.addChild(DorvaRelWindowBasicPresenter())
            }
        }
        presenter.attachView(view)
        presenter.attach(
            InjectParams(
                mapOf(
                    "feature:chat_room:FloatWindowContext" to AppContextHolder.application,
                    "feature:chat_room:RoomStartParams" to startParams,
                    "feature:chat_room:RtcEngine" to rtcEngine,
                    "feature:chat_room:DorvaRelWindow" to this,
                    "feature:chat_room:AppStatistics" to AppStatisticsImpl(),
                    "feature:chat_room:DorvaRelMicAction" to object : FloatMicAction {
                        // The labelled this is needed because a plain this here would be the
                        // anonymous object; both members delegate to the window's private methods.
                        override suspend fun leaveMic(micUser: RtcMicQueueUser) =
                            this@DorvaRelWindow.leaveMic(micUser)

                        override suspend fun payForMic(
                            lineId: String,
                            source: String,
                            onPaySuccess: suspend (Long) -> Unit,
                            onError: suspend (ApiResult.Failure<BaseResponse<PayResult>>) -> Unit,
                        ) = this@DorvaRelWindow.payForMic(lineId, source, onPaySuccess, onError)
                    }
                )
            )
        )

        // Each call queues another detach, so destroy detaches every presenter built so far, not
        // only the latest.
        disposeCallbacks.add { presenter.detachView() }
    }

    /** 关闭 */
    public fun destroy(source: String?) {
        // 仅当 source 与房主不同时才退出或解散房间
        if (startParams.room.uid != source) {
            // A user still in the mic controller must leave first, and leaveMic suspends, so the
            // whole sequence runs in a main-thread coroutine.
            val micUser = rtcEngine.micController.micUser
            if (micUser != null) {
                launchOnMain {
                    leaveMic(micUser)
                    // This check runs only after leaveMic returns, and for the owner, closeRoom
                    // finishes executing before the engine is destroyed with Disband.
                    if (startParams.room.uid != selfUserId) {
                        rtcEngine.destroy(RoomLeaveType.Exit)
                    } else {
                        // closeRoom接口是房主下麦之后调用就直接调用房间关闭接口
                        ServiceLocator.get(ChatRoomApi::class.java).closeRoom(
                            startParams.room.channelName.orEmpty(),
                            startParams.room.channelId.orEmpty(),
                        ).execute()
                        rtcEngine.destroy(RoomLeaveType.Disband)
                    }
                }
            } else {
                // With no mic user, the owner's closeRoom is only launched, and rtcEngine.destroy
                // runs right away without waiting for it, unlike the mic branch.
                if (startParams.room.uid == selfUserId) {
                    launchOnMain {
                        ServiceLocator.get(ChatRoomApi::class.java).closeRoom(
                            startParams.room.channelName.orEmpty(),
                            startParams.room.channelId.orEmpty(),
                        ).execute()
                    }
                    rtcEngine.destroy(RoomLeaveType.Disband)
                } else {
                    rtcEngine.destroy(RoomLeaveType.Exit)
                }
            }
        }

        // Runs outside the coroutines above, so the window closes and presenters detach while a
        // mic leave or closeRoom may still be pending; destroy(ownerUid) does only this step.
        disposeCallbacks.forEach { it() }
        disposeCallbacks.clear()
    }

    /**
     * The controller type is checked before mic state: a multi-mic queue always uses exitMic
     * whatever micUser holds. Otherwise, a user on the mic leaves the seat and one not yet on it
     * leaves the queue.
     */
    private suspend fun leaveMic(micUser: RtcMicQueueUser) {
        // A multi-mic queue leaves its seat through its own call.
        val multiMicQueue = rtcEngine.micController as? RtcMultiMicQueue
        if (multiMicQueue != null) {
            multiMicQueue.exitMic()
        } else if (micUser.isOnMic()) {
            rtcEngine.micController.exitOnMic(micUser)
        } else {
            rtcEngine.micController.exitMicQueue()
        }
    }

    private suspend fun payForMic(
        lineId: String,
        source: String,
        onPaySuccess: suspend (Long) -> Unit,
        onError: suspend (ApiResult.Failure<BaseResponse<PayResult>>) -> Unit,
    ) {
        // Null channel id or name are sent as empty strings together with lineId, and execute's
        // result is matched on success or failure.
        when (
            val result = ServiceLocator.get(PayApi::class.java).pay(
                startParams.room.channelId.orEmpty(),
                startParams.room.channelName.orEmpty(),
                lineId,
            ).execute()
        ) {
            is ApiResult.Success -> {
                // The ApiResult payload is a BaseResponse whose own data holds the PayResult.
                val data = result.data.data
                RoomLog.logInfo("pay for mic(${source},${data.amount}) success")
                // A null amount reaches onPaySuccess as 0, while the log line above prints the raw
                // value.
                onPaySuccess(data.amount.orZeroLong())
            }
            is ApiResult.Failure -> {
                // The error callback runs before the debug log and receives the whole failure
                // result.
                onError(result)
                RoomLog.logDebug("pay for mic(${source}) error:$result")
            }
        }
    }
}
