/*
 * Injects an uploaded image item, its removal callback and its position holder into a
 * SelectedImagePresenter from an InjectParams data map, and nulls all three on unbind.
 */
package app.dialog.option;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

import kotlin.jvm.functions.Function2;

import com.soltevel.inject.annotation.KeepMember;

import presenter.SelfRoomRef;

public class FeedbackImageBinder {

    @KeepMember
    public static void unbind(Injectable target) {
        SelectedImagePresenter component = (SelectedImagePresenter) target;
        component.selectedImage = null;
        component.removedAction = null;
        component.posRef = null;
    }

    @KeepMember
    public static void bind(Injectable target, InjectParams params) {
        SelectedImagePresenter component = (SelectedImagePresenter) target;
        // Item data must be an UploadState.Uploaded. The Function2 cast below is raw, so
        // mismatched argument types show up only when the callback is called.
        component.selectedImage = (UploadState.Uploaded) params.getData().get("framework:paging:ItemData");
        component.removedAction = (Function2) params.getData().get("feature:chat_room:FeedbackImageRemovedAction");
        component.posRef = (SelfRoomRef) params.getData().get("framework:paging:ItemLayoutPosition");
    }
}
