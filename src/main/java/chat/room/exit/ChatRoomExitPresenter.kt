/*
 * Drives leaving a chat room from an activity. An exit button, an Exit event from settingAction
 * and a disband signal from the RTC engine each lead to one of two endings. leaveRoom closes the
 * floating window, destroys rtcEngine with RoomLeaveType.Exit and finishes the activity.
 * saveAndFinish instead hands startParams and rtcEngine to DorvaRelWindowManager and finishes
 * without destroying the engine. handleExitRequest first settles mic state through confirmation
 * alerts, then checkFloatWindowAndExit picks the ending from overlay permission and the shared
 * RoomSettings.reqFloatWindowWhenExit flag.
 */
package chat.room.exit

import android.view.View
import app.chatroom.R
import app.chatroom.RoomSettings
import app.chatroom.rtc.RtcEngine2
import app.chatroom.rtc.RtcEngineError
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.dialog4.DialogBuilder
import app.dialog4.DialogStyle
import app.monitor.EventListener
import app.monitor.launchOnMain
import app.monitor.resumeIfActive
import app.monitor.setDuplicateClickListener
import app.dorvarel.DorvaRelWindowManager
import app.rtc.room.RoomLeaveType
import app.toast.showToast
import listeners.BackPressListener
import chatroom.notice.SettingAction
import chatroom.notice.HomeTabState
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import presenter.Presenter
import presenter.SelfRoomRef
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.withTimeoutOrNull

class ChatRoomExitPresenter @Inject constructor() : Presenter() {
    @Inject
    lateinit var exitConfirmation: SelfRoomRef<Boolean>

    /**
     * Supplies the room name for the disband alert and is handed to the floating window in
     * saveAndFinish.
     */
    @Inject
    lateinit var startParams: ChatRoomStartParams

    /**
     * Source of mic state (micController) and room state (roomController); leaveRoom destroys it,
     * while saveAndFinish passes it on undestroyed.
     */
    @Inject
    lateinit var rtcEngine: RtcEngine2

    @Inject
    lateinit var activity: BaseActivity

    @Inject
    lateinit var settingAction: SettingAction

    override fun onAttach() {
        super.onAttach()

        // A fresh policy per attach; the same instance goes to both the removal block and
        // addBackPressListener, so removal matches what was added.
        val backPressPolicy = AlwaysAllowPolicy()
        runWhenAttached {
            activity.removeBackPressListener(backPressPolicy)
        }
        activity.addBackPressListener(backPressPolicy)

        // Only HomeTabState.Exit acts, asking for a plain exit with no floating-window step, so a
        // user who is neither on mic nor queued leaves at once.
        val onSettingListener = object : EventListener<HomeTabState> {
            override fun onEvent(event: HomeTabState) {
                when (event) {
                    HomeTabState.Exit -> {
                        handleExitRequest(false, false)
                    }
                    else -> Unit
                }
            }
        }

        // As with the back-press policy, the removal block is registered before the listener is
        // added.
        runWhenAttached {
            settingAction.removeListener(onSettingListener)
        }

        settingAction.addListener(onSettingListener)

        exitWhenRoomStateError()
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        view.findViewById<View>(R.id.btn_exit).setDuplicateClickListener {
            // Passing true shows the permission prompt even when
            // RoomSettings.reqFloatWindowWhenExit is false. Declining or refusing it keeps the
            // user in the room.
            checkFloatWindowAndExit(true)
        }
    }

    private fun exitWhenRoomStateError() {
        // The predicate matches only RtcEngineError.RoomDestroy whose source is Disband; every
        // other state, other errors included, is skipped and first keeps suspending.
        bindJob(
            launchOnMain {
                // Wait until the room is disbanded or the connection is lost
                rtcEngine.roomController.observeState().first {
                    (it as? RtcEngineError.RoomDestroy)?.source == RoomLeaveType.Disband
                }

                // TimeUnit.SECONDS.toMillis(3) is 3000 ms: the exit goes on when either button is
                // tapped or after 3000 ms, whichever comes first, so an unanswered alert cannot
                // hold the user in a disbanded room.
                withTimeoutOrNull(TimeUnit.SECONDS.toMillis(3)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        ChatRoomAlertComponent.show(
                            activity,
                            "roomDestroyedAlert",
                            AlertDialogComponentParams(
                                title = "${startParams.room.name ?: ""}已经被解散",
                                positiveTxt = "我知道了",
                                negativeTxt = null,
                            )
                        ) {
                            callback = DefaultAlertStyle
                            listener = object : AlertListener {
                                override fun onPositive(dialog: PresenterDialogFragment) {
                                    // Both buttons resume with Unit; neither choice changes what
                                    // happens next.
                                    continuation.resumeIfActive(Unit)
                                }

                                override fun onNegative(dialog: PresenterDialogFragment) {
                                    continuation.resumeIfActive(Unit)
                                }
                            }
                        }
                    }
                }

                // enableCancel = false keeps this dialog up while the mic cleanup and leave run.
                val dialog = showLoadingDialog(
                    activity = activity,
                    params = LoadingDialogComponentParams(
                        showLoadingDelay = DelayMode.Short,
                        enableCancel = false
                    )
                )

                val micValue = rtcEngine.micController.micUser
                // No mic user means neither on mic nor queued, so there is nothing to undo before
                // leaving.
                if (micValue == null) {
                    leaveRoom()
                    dialog.dismissAllowingStateLoss()
                    return@launchOnMain
                }
                // exitOnMic is awaited before leaveRoom destroys the engine.
                if (micValue.isOnMic()) {
                    rtcEngine.micController.exitOnMic(micValue)
                    leaveRoom()
                    return@launchOnMain
                }

                // Remaining case is a queued user; the result of exitMicQueue is not checked, so
                // the room is left even if cancelling the queue fails.
                rtcEngine.micController.exitMicQueue()
                leaveRoom()
                dialog.dismissAllowingStateLoss()
            }
        )
    }

    /**
     * Ends in saveAndFinish when overlay permission already exists; otherwise it leaves directly
     * or asks for permission. With the parameter false, a refusal or decline in the alert still
     * exits the room.
     */
    private fun checkFloatWindowAndExit(reqFloatWindowWhenExit: Boolean) {
        val fm = DorvaRelWindowManager

        if (fm.hasOverlayPermission(activity)) {
            saveAndFinish()
            return
        }

        // Example: called with false while the global flag is already false, the user leaves with
        // no prompt.
        if (!RoomSettings.reqFloatWindowWhenExit && !reqFloatWindowWhenExit) {
            leaveRoom()
            return
        }

        // Cleared before the alert appears, so a later call with false skips the prompt and leaves
        // directly, whatever the user answers now.
        RoomSettings.reqFloatWindowWhenExit = false

        if (!fm.hasOverlayPermission(activity)) {
            ChatRoomAlertComponent.show(
                activity,
                "reqFloatWindowAlert",
                AlertDialogComponentParams(
                    title = "需要小窗权限",
                    positiveTxt = "去允许",
                )
            ) {
                callback = DefaultAlertStyle
                listener = object : AlertListener {
                    override fun onPositive(dialog: PresenterDialogFragment) {
                        // Asynchronous; the callback receives the user's decision.
                        fm.requestOverlayPermission(activity) { allowed ->
                            if (allowed) {
                                saveAndFinish()
                            } else {
                                if (!reqFloatWindowWhenExit) {
                                    // With the global flag now false, handleExitRequest either
                                    // prompts about mic state or calls leaveRoom.
                                    handleExitRequest(reqFloatWindowWhenExit = false, allowRecreate = false)
                                }
                            }
                        }
                    }

                    override fun onNegative(dialog: PresenterDialogFragment) {
                        if (!reqFloatWindowWhenExit) {
                            leaveRoom()
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirms undoing mic state before any exit. Both alerts return right after showing, so the
     * outcome is decided only in onPositive, and onNegative leaves the user in the room. The two
     * parameters matter only for a queued user whose cancel succeeds or when there is no mic user.
     */
    private fun handleExitRequest(
        reqFloatWindowWhenExit: Boolean,
        allowRecreate: Boolean,
    ) {
        val micUser = rtcEngine.micController.micUser
        if (micUser != null) {
            if (micUser.isOnMic()) {
                ChatRoomAlertComponent.show(
                    activity,
                    "exitForInMicQueueAlert",
                    AlertDialogComponentParams(
                        title = "正在麦上",
                        content = "是否下麦"
                    )
                ) {
                    callback = DefaultAlertStyle
                    listener = object : AlertListener {
                        override fun onPositive(dialog: PresenterDialogFragment) {
                            // The on-mic path ignores reqFloatWindowWhenExit and always ends in
                            // leaveRoom once exitOnMic returns.
                            bindJob(
                                launchOnMain {
                                    rtcEngine.micController.exitOnMic(micUser)
                                    leaveRoom()
                                }
                            )
                        }

                        override fun onNegative(dialog: PresenterDialogFragment) = Unit
                    }
                }
                return
            }

            // Shares its tag with the on-mic alert.
            ChatRoomAlertComponent.show(
                activity,
                "exitForInMicQueueAlert",
                AlertDialogComponentParams(
                    title = "正在排麦",
                    content = "是否取消排麦"
                )
            ) {
                callback = DefaultAlertStyle
                listener = object : AlertListener {
                    override fun onPositive(dialog: PresenterDialogFragment) {
                        bindJob(
                            launchOnMain {
                                val result = rtcEngine.micController.exitMicQueue()
                                // Success continues the exit; allowRecreate becomes
                                // checkFloatWindowAndExit's parameter.
                                if (result.isSuccess) {
                                    if (reqFloatWindowWhenExit) {
                                        checkFloatWindowAndExit(allowRecreate)
                                    } else {
                                        leaveRoom()
                                    }
                                }
                                // On failure only the toast is shown, so the user stays in the
                                // room.
                                result.exceptionOrNull()?.let { e ->
                                    showToast("请求失败，请稍后重试")
                                }
                            }
                        )
                    }

                    override fun onNegative(dialog: PresenterDialogFragment) = Unit
                }
            }
            return
        }
        if (!reqFloatWindowWhenExit) {
            leaveRoom()
            return
        }

        // Example: true with allowRecreate false and the global flag false ends in leaveRoom
        // inside checkFloatWindowAndExit, unless permission is already granted.
        checkFloatWindowAndExit(allowRecreate)
    }

    /**
     * Keeps the session going: rtcEngine is handed to the floating window and not destroyed,
     * unlike in leaveRoom.
     */
    private fun saveAndFinish() {
        DorvaRelWindowManager.open(startParams, rtcEngine)
        activity.finish()
    }

    /**
     * Order: the floating window is closed first, then the engine is destroyed as a plain Exit,
     * then the activity is finished.
     */
    private fun leaveRoom() {
        DorvaRelWindowManager.close("exit room", null)
        rtcEngine.destroy(RoomLeaveType.Exit)
        activity.finish()
    }

    companion object {
        // ==========================================
        // 内部类 & Object
        // ==========================================

        private class AlwaysAllowPolicy : BackPressListener {
            /**
             * Returns true for every back press, whatever the room or mic state.
             */
            override fun onBackPress(): Boolean {
                return true
            }
        }

        /**
         * Applied to every alert in this presenter: the default background is on, and back press
         * and background-tap closing are off, leaving the buttons as the way to answer.
         */
        private object DefaultAlertStyle : (DialogBuilder) -> Unit {
            override fun invoke(builder: DialogBuilder) {
                builder.style = DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
            }
        }
    }
}
