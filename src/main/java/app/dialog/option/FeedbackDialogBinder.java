/*
 * Fills and clears the injected fields of a ChatRoomFeedbackPresenter from an InjectParams data
 * map. bind sets all three fields and unbind nulls the same three, so the fields are usable only
 * between the two calls.
 */
package app.dialog.option;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.component.dialog.queue.QueueDialogComponent;
import com.soltevel.inject.annotation.KeepMember;

public class FeedbackDialogBinder {

    @KeepMember
    public static void unbind(Injectable target) {
        ChatRoomFeedbackPresenter component = (ChatRoomFeedbackPresenter) target;
        component.fragment = null;
        component.activity = null;
        component.type = null;
    }

    @KeepMember
    public static void bind(Injectable target, InjectParams params) {
        ChatRoomFeedbackPresenter component = (ChatRoomFeedbackPresenter) target;
        // Values are cast by key, so a value of another type under one of these keys throws
        // ClassCastException.
        component.fragment = (QueueDialogComponent) params.getData().get("framework:mvp:Fragment");
        component.activity = (BaseActivity) params.getData().get("framework:mvp:Activity");
        component.type = (ReportType) params.getData().get("feature:chat_room:FeedbackType");
    }
}
