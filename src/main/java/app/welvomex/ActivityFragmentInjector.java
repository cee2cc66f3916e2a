/*
 * Reads the activity as a plain android Activity and the dialog from the fragment key, cast to
 * NormalDialogComponent; clear nulls both fields.
 */
package app.welvomex;

import android.app.Activity;

import com.soltevel.component.dialog.normal.NormalDialogComponent;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

/**
 * Fills and empties the activity and dialog of a WelvoMexDialog2.
 */
public class ActivityFragmentInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        WelvoMexDialog2 injectableObject = (WelvoMexDialog2) injectable;
        injectableObject.activity = null;
        injectableObject.dialog = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        WelvoMexDialog2 injectableObject = (WelvoMexDialog2) injectable;
        injectableObject.activity = (Activity)data.getData().get("framework:mvp:Activity");
        // The entry under the fragment key must be a NormalDialogComponent, or this cast throws
        // ClassCastException.
        injectableObject.dialog = (NormalDialogComponent)data.getData().get("framework:mvp:Fragment");
    }
}
