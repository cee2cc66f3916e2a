/*
 * Sets a SetHomeTabBridge's fragment and activity from the "fragment" and "activity" entries of
 * the InjectParams data, and clears both back to null.
 */
package bridge;

import android.app.Activity;

import com.soltevel.component.fragment.BaseFragment;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.bridge.SetHomeTabBridge;

/** Fills and empties the fragment and activity of a SetHomeTabBridge from the web page's caller context. */
public class SetHomeTabBridgeInjector {
    @KeepMember
    public static void clearFields(Injectable injectable) {
        // The cast throws ClassCastException if any other kind of Injectable is passed in.
        SetHomeTabBridge bridge = (SetHomeTabBridge) injectable;
        bridge.fragment = null;
        bridge.activity = null;
    }

    @KeepMember
    public static void injectFields(Injectable injectable, InjectParams params) {
        SetHomeTabBridge bridge = (SetHomeTabBridge) injectable;
        // A null entry is stored as null, but an entry of another type throws ClassCastException.
        bridge.fragment = (BaseFragment) params.getData().get("fragment");
        bridge.activity = (Activity) params.getData().get("activity");
    }
}
