/*
 * Reads the activity under the bare key "activity" rather than "framework:mvp:Activity", so the
 * parameters must carry it under that exact name; clear sets it back to null.
 */
package app.welvomex;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

/**
 * Fills and empties the activity of a WelvoMexBridgeFunction.
 */
public class ActivityInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        WelvoMexBridgeFunction injectableObject = (WelvoMexBridgeFunction) injectable;
        injectableObject.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        WelvoMexBridgeFunction injectableObject = (WelvoMexBridgeFunction) injectable;
        // The value must be a BaseActivity.
        injectableObject.activity = (BaseActivity)data.getData().get("activity");
    }
}
