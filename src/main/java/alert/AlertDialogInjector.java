/*
 * Moves four entries of the injection data into the alert presenter's fields in bind, and sets all
 * four back to null in clear, so the presenter stops holding the fragment and the references after
 * clear.
 */
package alert;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a AlertDialogPresenter from the injection data.
 */
public class AlertDialogInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chat.alert.AlertDialogPresenter t = (app.chat.alert.AlertDialogPresenter) injectable;
        t.params = null;
        t.fragment = null;
        t.listenerRef = null;
        t.contentDataRed = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chat.alert.AlertDialogPresenter t = (app.chat.alert.AlertDialogPresenter) injectable;
        t.params = (com.soltevel.component.dialog.alert.AlertDialogComponentParams) data.getData().get("framework:mvp:DialogArguments");
        t.fragment = (com.soltevel.mvp.dialog.PresenterDialogFragment) data.getData().get("framework:mvp:Fragment");
        // The listener reference and the content data both arrive as ScopeBuilder values, under
        // different keys.
        t.listenerRef = (presenter.ScopeBuilder) data.getData().get("component:dialogAlertListenerRef");
        t.contentDataRed = (presenter.ScopeBuilder) data.getData().get("feature:chat_room:roomAlertContentData");
    }
}
