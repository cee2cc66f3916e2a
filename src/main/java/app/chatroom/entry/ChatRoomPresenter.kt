/*
 * Watches the IM controller state of the injected RTC engine through JoinErrorFlow and shows a
 * blocking alert for every state that passes the filter. Each emission opens its own alert, which
 * back press and background taps cannot close. The positive button destroys the engine with Exit
 * and then finishes the activity, and the negative button does nothing. When AppConfig.testing is
 * false, the alert text also carries the error's message.
 */
package app.chatroom.entry

import app.chatroom.rtc.RtcEngine2
import app.core.AppConfig
import app.dialog4.DialogStyle
import app.monitor.launchShareIn
import app.rtc.room.RoomLeaveType
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import kotlinx.coroutines.flow.onEach
import presenter.Presenter
import presenter.SelfRoomRef

internal class ChatRoomPresenter : Presenter() {

    lateinit var activity: BaseActivity

    private lateinit var startParams: ChatRoomStartParams

    /**
     * Must be set before onAttach, which reads its imController state at once.
     */
    lateinit var rtcEngine: RtcEngine2

    private var selfRef: SelfRoomRef<Boolean>? = null


    override fun onAttach() {
        super.onAttach()

        // show an alert for every IM status other than init and ok
        val imStatus = rtcEngine.imController.state
        // bindJob ties the collection, started by launchShareIn, to this presenter's lifetime.
        bindJob(JoinErrorFlow(imStatus).onEach { err ->
            ChatRoomAlertComponent.show(
                activity, "joinImError", AlertDialogComponentParams(
                    content = if (AppConfig.testing) "加入房间异常，请稍后重试"
                    else "加入房间异常，请稍后重试\n原因：${err.message}(仅debug显示)",
                    positiveTxt = "知道了",
                    negativeTxt = null
                )
            ) {
                setCallback {
                    style = (
                        DialogStyle(
                            enableDefaultBg = true,
                            enableBackPress = false,
                            enableClickBgClose = false
                        )
                    )
                }
                setListener(object : AlertListener {
                    override fun onPositive(dialog: PresenterDialogFragment) {
                        // The engine is destroyed before the activity finishes, leaving the room
                        // with Exit.
                        rtcEngine.destroy(RoomLeaveType.Exit)
                        activity.finish()
                    }

                    override fun onNegative(dialog: PresenterDialogFragment) {
                    }
                })
            }
        }.launchShareIn())
    }
}
