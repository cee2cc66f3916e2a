/*
 * Copies a ChatRoomPropsPresenter's activity, RTC engine and SelfRoomRef out of the injection data
 * by their keys. clear sets all three back to null.
 */
package props;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomPropsPresenter from the injection data.
 */
public class ChatRoomPropsInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.props.ChatRoomPropsPresenter t = (app.chatroom.props.ChatRoomPropsPresenter) injectable;
        t.activity = null;
        t.rtcEngine = null;
        t.selfRoom = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.props.ChatRoomPropsPresenter t = (app.chatroom.props.ChatRoomPropsPresenter) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        // The raw cast checks only that the value is a SelfRoomRef. What it wraps is not checked
        // here and surfaces only when the presenter reads it.
        t.selfRoom = (presenter.SelfRoomRef) data.getData().get("feature:chat_room:SelfRoomRef");
    }
}
