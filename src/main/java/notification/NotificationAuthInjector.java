package notification;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import home.notification.NotificationAuthRequest;

/** Fills and empties the activity of a NotificationAuthRequest from the web page's caller context. */
public class NotificationAuthInjector {
    @KeepMember
    public static void clearFields(Injectable injectable) {
        ((NotificationAuthRequest) injectable).activity = null;
    }

    @KeepMember
    public static void injectFields(Injectable injectable, InjectParams params) {
        ((NotificationAuthRequest) injectable).activity = (BaseActivity) params.getData().get("activity");
    }
}
