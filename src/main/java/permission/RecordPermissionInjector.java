/*
 * Sets a RecordPermissionBridge's activity from the plain "activity" key rather than the
 * "framework:mvp:Activity" key, and nulls it in clear.
 */
package permission;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a RecordPermissionBridge from the injection data.
 */
public class RecordPermissionInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.RecordPermissionBridge t = (app.chatroom.RecordPermissionBridge) injectable;
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.RecordPermissionBridge t = (app.chatroom.RecordPermissionBridge) injectable;
        // Any value under "activity" that is not a BaseActivity makes this cast throw.
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("activity");
    }
}
