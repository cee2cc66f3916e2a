/*
 * Copies a ReqNotificationPopup's result callback, dialog fragment and activity out of the
 * injection data by their string keys. The same three fields are set back to null on clear.
 */
package notification;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.component.dialog.queue.QueueDialogComponent;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import home.notification.ReqNotificationPopup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Fills and empties the result callback, dialog and activity of a ReqNotificationPopup. */
public class ReqNotificationPopupInjector {
    @KeepMember
    public static void clearFields(Injectable injectable) {
        ReqNotificationPopup popup = (ReqNotificationPopup) injectable;
        popup.onResult = null;
        popup.fragment = null;
        popup.activity = null;
    }

    @KeepMember
    @SuppressWarnings("unchecked")
    public static void injectFields(Injectable injectable, InjectParams params) {
        ReqNotificationPopup popup = (ReqNotificationPopup) injectable;
        // Generic erasure means the cast checks only that the value is a Function1, so a callback
        // with other argument types fails later, when it is invoked.
        popup.onResult = (Function1<Boolean, Unit>) params.getData().get("feature:home:NotificationReqListener");
        popup.fragment = (QueueDialogComponent) params.getData().get("framework:mvp:Fragment");
        popup.activity = (BaseActivity) params.getData().get("framework:mvp:Activity");
    }
}
