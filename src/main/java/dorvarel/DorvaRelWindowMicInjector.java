/*
 * Wires a DorvaRelWindowMicPresenter by string key. bind casts four entries from the injection
 * data into its engine, context and mic action, and passes the start parameters through
 * setStartParams; clear sets the same four to null. The float-window context, RtcEngine and
 * RoomStartParams keys are the ones DorvaRelWindowInjector reads, so both presenters get the same
 * objects when bound from the same data.
 */
package dorvarel;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a DorvaRelWindowMicPresenter from the injection data.
 */
public class DorvaRelWindowMicInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.dorvarel.DorvaRelWindowMicPresenter t = (app.dorvarel.DorvaRelWindowMicPresenter) injectable;
        t.rtcEngine = null;
        t.context = null;
        t.floatMicAction = null;
        t.setStartParams(null);
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.dorvarel.DorvaRelWindowMicPresenter t = (app.dorvarel.DorvaRelWindowMicPresenter) injectable;
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.context = (android.content.Context) data.getData().get("feature:chat_room:FloatWindowContext");
        t.floatMicAction = (app.dorvarel.FloatMicAction) data.getData().get("feature:chat_room:DorvaRelMicAction");
        t.setStartParams((com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams"));
    }
}
