/*
 * Wires a DorvaRelWindowPresenter to the float-window services by string key. bind reads five
 * entries from the injection data and casts each one into a field, except the window, which goes
 * in through the setWindowController setter. clear sets the same five back to null. bind must run
 * before the presenter uses these values, and a value of the wrong type under a key throws
 * ClassCastException.
 */
package dorvarel;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a DorvaRelWindowPresenter from the injection data.
 */
public class DorvaRelWindowInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.dorvarel.DorvaRelWindowPresenter t = (app.dorvarel.DorvaRelWindowPresenter) injectable;
        t.startParams = null;
        t.rtcEngine = null;
        t.context = null;
        t.setWindowController(null);
        t.appStatistics = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.dorvarel.DorvaRelWindowPresenter t = (app.dorvarel.DorvaRelWindowPresenter) injectable;
        t.startParams = (com.zalberia.xuance.services.chat_room.ChatRoomStartParams) data.getData().get("feature:chat_room:RoomStartParams");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.context = (android.content.Context) data.getData().get("feature:chat_room:FloatWindowContext");
        t.setWindowController((app.dorvarel.DorvaRelWindow) data.getData().get("feature:chat_room:DorvaRelWindow"));
        t.appStatistics = (app.binding.AppStatistics) data.getData().get("feature:chat_room:AppStatistics");
    }
}
