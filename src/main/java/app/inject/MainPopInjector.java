/*
 * Static helpers for a PrivacyExitDialog: injectFields copies three entries from the params' data,
 * under fixed string keys, into privacyAction, fragment and activity, and clearFields sets the
 * same fields back to null.
 */
package app.inject;

import androidx.fragment.app.DialogFragment;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.splash.PopPrivacyAction;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

public class MainPopInjector {

    @KeepMember
    public static void clearFields(Injectable injectable) {
        PrivacyExitDialog dialog = (PrivacyExitDialog) injectable;
        dialog.privacyAction = null;
        dialog.fragment = null;
        dialog.activity = null;
    }

    @KeepMember
    public static void injectFields(Injectable injectable, InjectParams params) {
        // Throws ClassCastException if the Injectable is not a PrivacyExitDialog or a stored value
        // has another type.
        PrivacyExitDialog dialog = (PrivacyExitDialog) injectable;
        dialog.privacyAction = (PopPrivacyAction) params.getData().get("feature:home:PopPrivacyAction");
        dialog.fragment = (DialogFragment) params.getData().get("framework:mvp:Fragment");
        dialog.activity = (BaseActivity) params.getData().get("framework:mvp:Activity");
    }
}
