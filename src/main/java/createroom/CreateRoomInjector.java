package createroom;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a CreateRoomBridge from the web view's caller context ("activity").
 */
public class CreateRoomInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        chatroom.bridge.CreateRoomBridge t = (chatroom.bridge.CreateRoomBridge) injectable;
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        chatroom.bridge.CreateRoomBridge t = (chatroom.bridge.CreateRoomBridge) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("activity");
    }
}
