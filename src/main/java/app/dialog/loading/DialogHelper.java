package app.dialog.loading;

import androidx.fragment.app.DialogFragment;
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import presenter.ScopeBuilder;

/**
 * Fills and empties the fields of a LoadingDialogComponentPresenter from the dialog fragment's keys.
 */
public class DialogHelper {
    @KeepMember
    public static void inject(Injectable injectable, InjectParams data) {
        LoadingDialogComponentPresenter presenter = (LoadingDialogComponentPresenter) injectable;
        presenter.params = (LoadingDialogComponentParams) data.getData().get("framework:mvp:DialogArguments");
        presenter.fragment = (DialogFragment) data.getData().get("framework:mvp:Fragment");
        presenter.listenerRef = (ScopeBuilder) data.getData().get("framework:mvp:DialogListenerRef");
        presenter.dialogStyleRef = (ScopeBuilder) data.getData().get("framework:mvp:DialogStyleRef");
    }

    @KeepMember
    public static void release(Injectable injectable) {
        LoadingDialogComponentPresenter presenter = (LoadingDialogComponentPresenter) injectable;
        presenter.params = null;
        presenter.fragment = null;
        presenter.listenerRef = null;
        presenter.dialogStyleRef = null;
    }
}
