/*
 * Shows a props entry button in the chat room that opens a bottom sheet of props; the dice prop
 * asks the server for a roll, plays a dice animation and then sends the result as a chat message.
 * onViewAttached must run before onAttach, because only it assigns entranceView. The sheet reaches
 * sendDice through a callback passed in its extra injector.
 */
package app.chatroom.props

import android.view.View
import callbacks.ServiceLocator
import app.chat.content.DiceContent
import app.chatroom.ChatRoomApi
import app.chatroom.DialogTypes
import chatroom.R
import app.chatroom.RoomSettings
import com.zalberia.xuance.feature.chat_room.room.props.RoomDiceEffectPop
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import app.dialog4.DialogStyle
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.monitor.DimenUtil
import app.monitor.launchOnMain
import network.log
import presenter.Presenter
import app.network.ErrorLogger
import app.rtc.micqueue.MicType
import presenter.SelfRoomRef
import pressfeedback.applyPressScale
import app.result.ApiResult
import app.chatroom.rtc.RtcEngine2
import app.dialog3.showSlideBottomComponent

class ChatRoomPropsPresenter : Presenter() {

    lateinit var activity: BaseActivity
    lateinit var rtcEngine: RtcEngine2

    lateinit var selfRoom: SelfRoomRef<Boolean>
    private lateinit var entranceView: View

    private fun sendDice() {
        bindJob(launchOnMain {
            // Cancelling is disabled, so the dialog stays up until the dismiss at the end, which
            // runs after both a success and a failure.
            val loading = this.showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Middle, enableCancel = false)
            )
            val diceResult = ServiceLocator.get(ChatRoomApi::class.java).dice("").await()
            if (diceResult is ApiResult.Success) {
                val diceAnswer = diceResult.data.data
                // Only a success plays the animation; the server answer is mapped to the
                // DiceContent that is sent later.
                showDiceEffect(diceAnswer.toDisplayModel())
            }
            if (diceResult is ApiResult.Failure) ErrorLogger.log(diceResult)
            loading.dismissAllowingStateLoss()
        })
    }

    private fun showDiceEffect(content: DiceContent) {
        RoomDiceEffectPop.show(activity) {
            // The message is flagged when the local mic user sits in an Anonymous seat; with no
            // local mic user the comparison is false.
            rtcEngine.imController.sendMessage2(content, rtcEngine.micController.localMicUser?.micType == MicType.Anonymous)
        }
    }

    private fun showPropsSheet() {
        activity.showSlideBottomComponent(
            fragmentManager = activity.supportFragmentManager,
            tag = "roomProps",
            layoutId = DialogTypes.roomProps
        ) {
            configBlock = {
                style = (DialogStyle(enableDefaultBg = true, enableBackPress = true, enableClickBgClose = true))
                onBind { _, extraInjector ->
                    extraInjector["feature:chat_room:RtcEngine"] = rtcEngine
                    // The sheet's own presenters look up the engine and the dice action by these
                    // string keys, so the names must match there.
                    extraInjector["feature:chat_room:PropsDiceClick"] = { sendDice() }
                }
                addBlock { TarotDrawPresenter() }
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        // The entrance is shown here only outside the user's own room and when the flag is 1;
        // otherwise the visibility set in onViewAttached stands.
        if (!selfRoom.get() && RoomSettings.rootToolOnOff == 1) {
            DimenUtil.show(entranceView)
        }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val toolsEntranceView = view.findViewById<View>(R.id.room_entrance_props)
        // A flag of 0 hides the entrance and gives it no click handler; any other value shows it,
        // adds the press-scale effect and opens the sheet on click.
        if (RoomSettings.rootToolOnOff == 0) {
            DimenUtil.hide(toolsEntranceView)
        } else {
            DimenUtil.show(toolsEntranceView)
            toolsEntranceView.applyPressScale()
            DimenUtil.onClick(toolsEntranceView) { showPropsSheet() }
        }
        entranceView = toolsEntranceView
    }

}
