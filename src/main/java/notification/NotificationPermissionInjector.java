/*
 * Sets a NotificationPermissionRequest's activity from the injection data's activity entry and
 * clears it again. A value that is not a BaseActivity makes the cast throw ClassCastException.
 */
package notification;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import home.notification.NotificationPermissionRequest;

/** Fills and empties the activity of a NotificationPermissionRequest from the web page's caller context. */
public class NotificationPermissionInjector {
    /**
     * After clearing, the request holds no reference to the activity.
     */
    @KeepMember
    public static void clearFields(Injectable injectable) {
        ((NotificationPermissionRequest) injectable).activity = null;
    }

    @KeepMember
    public static void injectFields(Injectable injectable, InjectParams params) {
        ((NotificationPermissionRequest) injectable).activity = (BaseActivity) params.getData().get("activity");
    }
}
