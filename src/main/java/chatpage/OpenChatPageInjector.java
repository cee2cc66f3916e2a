/*
 * Sets an OpenChatPageBridge's activity from the "activity" entry of its InjectParams data, and
 * unbind sets that field back to null.
 */
package chatpage;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import chat.detail.OpenChatPageBridge;

/**
 * Fills and empties the activity of an OpenChatPageBridge.
 */
public class OpenChatPageInjector {
    @KeepMember
    public static void unbind(Injectable injectable) {
        OpenChatPageBridge injectableObject = (OpenChatPageBridge) injectable;
        injectableObject.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        OpenChatPageBridge injectableObject = (OpenChatPageBridge) injectable;
        // An entry that is not a BaseActivity throws ClassCastException, while a null entry is
        // stored as null.
        injectableObject.activity = (BaseActivity) data.getData().get("activity");
    }
}
