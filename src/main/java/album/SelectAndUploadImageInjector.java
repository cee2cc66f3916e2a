/*
 * Copies the "activity" entry of the injection data into the bridge's activity field in bind, and
 * nulls it in clear, so the bridge holds the activity only between the two calls.
 */
package album;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a SelectAndUploadImageBridge from the injection data.
 */
public class SelectAndUploadImageInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        dorteto.SelectAndUploadImageBridge t = (dorteto.SelectAndUploadImageBridge) injectable;
        t.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        dorteto.SelectAndUploadImageBridge t = (dorteto.SelectAndUploadImageBridge) injectable;
        // This cast throws ClassCastException unless the entry is a BaseActivity or null.
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("activity");
    }
}
