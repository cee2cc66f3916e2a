/*
 * Sets the fragment, the checkable dialog params and the listener reference of an
 * AlertDialogComponent from the injection data in inject, and nulls the same three in release.
 * Both methods cover the same fields, so nothing inject set is still held after release.
 */
package alert;

import androidx.fragment.app.DialogFragment;
import com.soltevel.component.dialog.alert.checkable.AlertDialogCheckableParams;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import presenter.ScopeBuilder;

/**
 * Fills and empties the fields of the checkable alert presenter from the dialog fragment's keys.
 */
public class KeyboardHelper {
    @KeepMember
    public static void inject(Injectable injectable, InjectParams data) {
        // The target must be an AlertDialogComponent; any other Injectable throws
        // ClassCastException here.
        AlertDialogComponent presenter = (AlertDialogComponent) injectable;
        presenter.fragment = (DialogFragment) data.getData().get("framework:mvp:Fragment");
        presenter.params = (AlertDialogCheckableParams) data.getData().get("framework:mvp:DialogArguments");
        presenter.listenerRef = (ScopeBuilder) data.getData().get("component:dialogAlertListenerRef");
    }

    @KeepMember
    public static void release(Injectable injectable) {
        AlertDialogComponent presenter = (AlertDialogComponent) injectable;
        presenter.fragment = null;
        presenter.params = null;
        presenter.listenerRef = null;
    }
}
