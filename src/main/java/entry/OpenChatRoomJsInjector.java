/*
 * Wires an OpenChatRoomJsHandler. bind casts the entry under the plain key "activity" into its
 * activity field, and clear sets it to null. This key differs from the "framework:mvp:Activity"
 * key that the room presenters read.
 */
package entry;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a OpenChatRoomJsHandler from the injection data.
 */
public class OpenChatRoomJsInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.entry.OpenChatRoomJsHandler t = (app.chatroom.entry.OpenChatRoomJsHandler) injectable;
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.entry.OpenChatRoomJsHandler t = (app.chatroom.entry.OpenChatRoomJsHandler) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("activity");
    }
}
