/*
 * Sets and clears the activity field of a CreateRoomPresenter, casting the Injectable to that
 * presenter type.
 */
package createroom;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a CreateRoomPresenter from the injection data.
 */
public class CreateRoomPresenterInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        chatroom.bridge.CreateRoomPresenter t = (chatroom.bridge.CreateRoomPresenter) injectable;
        // Drops the presenter's reference to the activity.
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        chatroom.bridge.CreateRoomPresenter t = (chatroom.bridge.CreateRoomPresenter) injectable;
        // The value under "framework:mvp:Activity" must be a BaseActivity or null, or the cast
        // throws ClassCastException.
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
    }
}
