/*
 * Presenter for a chat room screen that either disbands the room or leaves it while it keeps
 * running in a floating window, depending on user choices and the overlay permission. onAttach
 * wires three triggers: a back-press listener, a HomeTabState listener that starts the disband
 * confirmation, and a watcher that closes the screen once the room is disbanded. The exit button
 * and checkFloatWindowPermission move the room into the floating window through exitRoom when the
 * permission is held. destroyRoom closes the room on the server and tears down locally. Every
 * coroutine is launched on the main thread and passed to bindJob.
 */
package chat.room.exit

import android.view.View

import app.chatroom.R
import app.chatroom.ChatRoomApi
import app.chatroom.RoomSettings
import app.chatroom.rtc.RtcEngine2
import app.chatroom.rtc.RtcEngineError
import app.dialog4.DialogStyle
import app.monitor.EventListener
import app.monitor.launchOnMain
import app.monitor.resumeIfActive
import app.monitor.setDuplicateClickListener
import app.network.ErrorLogger
import app.result.ApiResult
import app.dorvarel.DorvaRelWindowManager
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.rtc.room.RoomLeaveType
import listeners.BackPressListener
import callbacks.ServiceLocator
import chatroom.notice.SettingAction
import chatroom.notice.HomeTabState
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import presenter.Presenter
import presenter.SelfRoomRef
import kotlinx.coroutines.withTimeoutOrNull

class ChatRoomDisbandPresenter : Presenter() {
    /**
     * These lateinit fields must be assigned before onAttach runs, because onAttach reads
     * activity, settingAction and rtcEngine right away. Reading an unset one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
    lateinit var startParams: ChatRoomStartParams
    lateinit var rtcEngine: RtcEngine2
    lateinit var pendingFloatWindowState: SelfRoomRef<Boolean>
    lateinit var settingAction: SettingAction

    /**
     * Returns true for every back press. onAttach registers one instance and schedules its removal
     * through runWhenAttached.
     */
    private class ForcedExitPolicy : BackPressListener {
        override fun onBackPress(): Boolean = true
    }

    /**
     * Shows a confirmation alert titled with the room name, falling back to an empty string for a
     * null name, and suspends until the user picks a button. In the shown code the only caller
     * passes false, so a confirmed dialog leads to destroyRoom. true would send the flow through
     * checkFloatWindowPermission instead.
     */
    private fun disbandRoom(exit: Boolean) {
        bindJob(launchOnMain {
            // The alert listener resumes this continuation with true for the positive button and
            // false for the negative one. That turns the callback dialog into a Boolean result.
            val confirmed = suspendCancellableCoroutine<Boolean> { continuation ->
                ChatRoomAlertComponent.show(
                    activity = activity,
                    tag = "roomDestroyedAlert",
                    params = AlertDialogComponentParams(
                        title = "确认解散${startParams.room.name ?: ""}吗",
                        positiveTxt = "解散",
                    ),
                ) {
                    // The style turns off both back press and background-click closing, so only
                    // the two buttons can resume the continuation.
                    setCallback {
                        style = (
                            DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
                        )
                    }
                    setListener(object : AlertListener {
                        override fun onPositive(dialog: PresenterDialogFragment) {
                            continuation.resumeIfActive(true)
                        }

                        override fun onNegative(dialog: PresenterDialogFragment) {
                            continuation.resumeIfActive(false)
                        }
                    })
                }
            }

            if (!confirmed) {
                return@launchOnMain
            }

            if (exit) {
                checkFloatWindowPermission()
            } else {
                destroyRoom()
            }
        })
    }

    /**
     * Runs for the whole attachment and ends the screen once the room controller reports a
     * disband.
     */
    private fun exitWhenRoomStateError() {
        bindJob(launchOnMain {
            // Wait until the room is disbanded or closed, then notify the user with a 3-second limit
            rtcEngine.roomController.observeState()
                .first {
                    when (it) {
                        is RtcEngineError.RoomDestroy -> it.source == RoomLeaveType.Disband
                        else -> false
                    }
                }
            // If neither button is tapped in time, withTimeoutOrNull cancels the waiting block and
            // returns null. The teardown below then runs anyway, so the screen never stays open
            // indefinitely.
            withTimeoutOrNull(TimeUnit.SECONDS.toMillis(3)) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    ChatRoomAlertComponent.show(
                        activity = activity,
                        tag = "roomDestroyedAlert",
                        params = AlertDialogComponentParams(
                            title = (startParams.room.name ?: "") + "已经被解散",
                            positiveTxt = "我知道了",
                            negativeTxt = null,
                        ),
                    ) {
                        setCallback {
                            style = (
                                DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
                            )
                        }
                        setListener(object : AlertListener {
                            override fun onPositive(dialog: PresenterDialogFragment) {
                                continuation.resumeIfActive(Unit)
                            }

                            override fun onNegative(dialog: PresenterDialogFragment) {
                                continuation.resumeIfActive(Unit)
                            }
                        })
                    }
                }
            }
            // Teardown order: close the floating window, destroy the engine with Exit, then finish
            // the activity.
            DorvaRelWindowManager.close("exit room", null)
            rtcEngine.destroy(RoomLeaveType.Exit)
            activity.finish()
        })
    }

    /**
     * Passes startParams and the live rtcEngine to the floating window and finishes the activity
     * without calling rtcEngine.destroy.
     */
    private fun exitRoom() {
        DorvaRelWindowManager.open(startParams, rtcEngine)
        activity.finish()
    }

    /**
     * The loading dialog cannot be cancelled. It is dismissed after the request in every result
     * branch.
     */
    private fun destroyRoom() {
        bindJob(launchOnMain {
            val loading = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(
                    showLoadingDelay = DelayMode.Short,
                    enableCancel = false,
                ),
            )

            // Null channelId or channelName values are sent as empty strings.
            when (val r = ServiceLocator.get(ChatRoomApi::class.java)
                .closeRoom(startParams.room.channelId ?: "", startParams.room.channelName ?: "").execute()) {
                is ApiResult.Success -> {
                    // Only on Success is local state torn down. On Failure the error is logged and
                    // the user stays in the room with the loading dialog dismissed.
                    val data = r.data.data
                    DorvaRelWindowManager.close("exit room", null)
                    rtcEngine.destroy(RoomLeaveType.Exit)
                    activity.finish()
                }

                is ApiResult.Failure -> {
                    ErrorLogger.log(r)
                }

                else -> {

                }
            }
            // dismissAllowingStateLoss still dismisses the dialog even if the activity state has
            // already been saved.
            loading.dismissAllowingStateLoss()
        })
    }

    /**
     * Chooses between leaving into the floating window and destroying the room. With the
     * permission held it calls exitRoom directly.
     */
    private fun checkFloatWindowPermission() {
        if (DorvaRelWindowManager.hasOverlayPermission(activity)) {
            exitRoom()
        } else {
            // The flag is cleared before the prompt, so a refused request is never repeated. For
            // example, the first exit without permission shows the alert, and a later one goes
            // straight to destroyRoom.
            if (!RoomSettings.reqFloatWindowWhenExit) {
                destroyRoom()
            } else {
                // Ask for the overlay permission only once
                RoomSettings.reqFloatWindowWhenExit = false
                if (!DorvaRelWindowManager.hasOverlayPermission(activity)) {
                    ChatRoomAlertComponent.show(
                        activity = activity,
                        tag = "reqFloatWindowAlert",
                        params = AlertDialogComponentParams(
                            title = "需要小窗权限",
                            positiveTxt = "去允许"
                        )
                    ) {
                        setCallback {
                            style = (
                                DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
                            )
                        }
                        setListener(object : AlertListener {
                            override fun onPositive(dialog: PresenterDialogFragment) {
                                // The result callback decides the outcome: granted leads to
                                // exitRoom, denied leads to destroyRoom.
                                DorvaRelWindowManager.requestOverlayPermission(activity) { granted ->
                                    if (granted) {
                                        exitRoom()
                                    } else {
                                        destroyRoom()
                                    }
                                }
                            }

                            // Declining the prompt also disbands the room, so this path always
                            // ends in either exitRoom or destroyRoom.
                            override fun onNegative(dialog: PresenterDialogFragment) {
                                destroyRoom()
                            }
                        })
                    }
                }
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        val backPressListener = ForcedExitPolicy()
        // The removal is scheduled through runWhenAttached before the listener is added.
        runWhenAttached { activity.removeBackPressListener(backPressListener) }
        activity.addBackPressListener(backPressListener)
        // Only HomeTabState.Disband is acted on, starting the confirmation with exit set to false.
        // Other states are ignored.
        val eventListener = object : EventListener<HomeTabState> {
            override fun onEvent(event: HomeTabState) {
                when (event) {
                    HomeTabState.Disband -> {
                        disbandRoom(false)
                    }

                    else -> {

                    }
                }
            }
        }

        runWhenAttached { settingAction.removeListener(eventListener) }

        settingAction.addListener(eventListener)
        // Started once per onAttach and bound via bindJob like the other launched jobs.
        exitWhenRoomStateError()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val btnExit = view.findViewById<View>(R.id.btn_exit)
        // Without the permission the exit button behaves differently from
        // checkFloatWindowPermission. It never calls destroyRoom and leaves
        // RoomSettings.reqFloatWindowWhenExit unchanged.
        btnExit.setDuplicateClickListener {
            if (DorvaRelWindowManager.hasOverlayPermission(activity)) {
                exitRoom()
            } else {
                ChatRoomAlertComponent.show(
                    activity = activity,
                    tag = "reqFloatWindowAlert",
                    params = AlertDialogComponentParams(
                        title = "需要小窗权限",
                        positiveTxt = "去允许"
                    )
                ) {
                    setCallback {
                        style = (
                            DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
                        )
                    }
                    setListener(object : AlertListener {
                        override fun onPositive(dialog: PresenterDialogFragment) {
                            // Only a granted permission leaves the room. A denial keeps the user
                            // on this screen with the room running.
                            DorvaRelWindowManager.requestOverlayPermission(activity) { granted ->
                                if (granted) {
                                    exitRoom()
                                }
                            }
                        }

                        // Declining does nothing, so the user stays in the room.
                        override fun onNegative(dialog: PresenterDialogFragment) {

                        }
                    })
                }
            }

        }
    }
}
