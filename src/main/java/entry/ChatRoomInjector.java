/*
 * Wires a ChatRoomPresenter by string key. bind casts the MVP activity and the RtcEngine from the
 * injection data into its fields, and clear sets both to null again. Each cast throws
 * ClassCastException if the entry holds a value of another type.
 */
package entry;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a ChatRoomPresenter from the injection data.
 */
public class ChatRoomInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.entry.ChatRoomPresenter t = (app.chatroom.entry.ChatRoomPresenter) injectable;
        t.activity = null;
        t.rtcEngine = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.entry.ChatRoomPresenter t = (app.chatroom.entry.ChatRoomPresenter) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
    }
}
