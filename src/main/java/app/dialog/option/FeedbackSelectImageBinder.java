/*
 * Sets up a SelectImagePresenter from an InjectParams data map: bind stores the BaseActivity, the
 * PagingAdapter and the image-selection Runnable, and unbind nulls all three. The target must be a
 * SelectImagePresenter and each key's value must match its field type, or ClassCastException is
 * thrown.
 */
package app.dialog.option;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;
import com.soltevel.paging.mvp.PagingAdapter;

public class FeedbackSelectImageBinder {

    @KeepMember
    public static void unbind(Injectable target) {
        SelectImagePresenter component = (SelectImagePresenter) target;
        component.activity = null;
        component.adapter = null;
        component.selectImageAction = null;
    }

    @KeepMember
    public static void bind(Injectable target, InjectParams params) {
        SelectImagePresenter component = (SelectImagePresenter) target;
        component.activity = (BaseActivity) params.getData().get("framework:mvp:Activity");
        component.adapter = (PagingAdapter) params.getData().get("framework:paging:DataAdapter");
        component.selectImageAction = (Runnable) params.getData().get("feature:chat_room:FeedbackSelectImageAction");
    }
}
