/*
 * Sets the bridge's activity from the "activity" entry of the injection data in bind, and sets it
 * back to null in clear, so the bridge keeps the activity only until clear runs.
 */
package album;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a SelectAvatarByAlbumBridge from the injection data.
 */
public class SelectAvatarByAlbumInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        dorteto.SelectAvatarByAlbumBridge t = (dorteto.SelectAvatarByAlbumBridge) injectable;
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        dorteto.SelectAvatarByAlbumBridge t = (dorteto.SelectAvatarByAlbumBridge) injectable;
        // This cast throws ClassCastException unless the stored value is a BaseActivity or null.
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("activity");
    }
}
