/*
 * Copies the "activity" entry of the injection data into the bridge's activity field in bind, and
 * nulls it in clear, so the bridge holds the activity only between the two calls.
 */
package album;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a SelectAvatarByCameraBridge from the injection data.
 */
public class SelectAvatarByCameraInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        dorteto.SelectAvatarByCameraBridge t = (dorteto.SelectAvatarByCameraBridge) injectable;
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        dorteto.SelectAvatarByCameraBridge t = (dorteto.SelectAvatarByCameraBridge) injectable;
        // Any stored value other than a BaseActivity or null makes this cast throw
        // ClassCastException.
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("activity");
    }
}
