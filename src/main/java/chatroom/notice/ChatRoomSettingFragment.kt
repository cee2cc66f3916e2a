/*
 * Presenter behind the chat room settings entry: a click shows ChatRoomSettingPop for the current
 * activity and self-room flag, and the HomeTabState picked there comes back into handleSetting.
 * All four lateinit fields must be set before that click, or the access throws.
 */
package chatroom.notice

import android.view.View
import app.chatroom.R
import app.dialog.option.ReportType
import app.monitor.setDuplicateClickListener
import com.zalberia.xuance.feature.chat_room.room.setting.ChatRoomSettingPop
import com.zalberia.xuance.feature.chat_room.room.setting.feedback.ChatRoomFeedbackPop
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import presenter.Presenter
import presenter.SelfRoomRef

class ChatRoomSettingFragment:Presenter(){
    lateinit var activity: BaseActivity
    lateinit var startParams:ChatRoomStartParams
    lateinit var settingAction:SettingAction
    lateinit var selfRoomRef:SelfRoomRef<Boolean>

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        val settingEntry = view.findViewById<View>(R.id.settingEntry)
        settingEntry.setDuplicateClickListener {
            ChatRoomSettingPop.show(activity, selfRoomRef) {
                handleSetting(type = it)
            }
        }
    }

    /**
     * Feedback and Report open ChatRoomFeedbackPop with the matching ReportType; the seven listed
     * states are passed to settingAction, and any other value is dropped with no effect.
     */
    fun handleSetting(type: HomeTabState) {
        when(type){
            HomeTabState.Feedback -> ChatRoomFeedbackPop.show(ReportType.Feedback,activity)
            HomeTabState.Report -> ChatRoomFeedbackPop.show(ReportType.Report,activity)

            HomeTabState.Mall,
            HomeTabState.Message,
            HomeTabState.Invite,
            HomeTabState.Exit,
            HomeTabState.Disband,
            HomeTabState.Notice,
            HomeTabState.Debug -> settingAction.onEvent(type)
            else->{}
        }
    }


}
