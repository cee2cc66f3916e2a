/*
 * inject copies three values from the injection data into an AlertDialogComponent's fields, each
 * under a fixed key. release sets the same three fields back to null. Both methods cast the
 * Injectable to AlertDialogComponent.
 */
package dialog.alert;

import com.soltevel.component.dialog.alert.AlertDialogComponentParams;
import com.soltevel.inject.annotation.KeepMember;
import com.soltevel.mvp.dialog.PresenterDialogFragment;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import presenter.ScopeBuilder;

/**
 * Fills and empties the fields of the alert presenter from the dialog fragment's keys.
 */
public class LoadingHelper {
    @KeepMember
    public static void inject(Injectable injectable, InjectParams data) {
        AlertDialogComponent presenter = (AlertDialogComponent) injectable;
        // Each value must match the type cast for its key, or inject throws ClassCastException. A
        // null value is simply stored as null.
        presenter.params = (AlertDialogComponentParams) data.getData().get("framework:mvp:DialogArguments");
        presenter.fragment = (PresenterDialogFragment) data.getData().get("framework:mvp:Fragment");
        presenter.listenerRef = (ScopeBuilder) data.getData().get("component:dialogAlertListenerRef");
    }

    @KeepMember
    public static void release(Injectable injectable) {
        AlertDialogComponent presenter = (AlertDialogComponent) injectable;
        // Clears every field that inject sets, so the presenter keeps no reference to the dialog
        // arguments, the fragment or the listener holder.
        presenter.params = null;
        presenter.fragment = null;
        presenter.listenerRef = null;
    }
}
