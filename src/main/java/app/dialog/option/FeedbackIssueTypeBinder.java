/*
 * Copies an issue string and a ReplayFlowHolder model out of an InjectParams data map into a
 * RoomFeedbackPopItemIssuePresenter.
 */
package app.dialog.option;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

import app.monitor.ReplayFlowHolder;

import com.soltevel.inject.annotation.KeepMember;

/**
 * Binds RoomFeedbackPopItemIssuePresenter. Unbind nulls both fields so the presenter keeps no stale item.
 */
public class FeedbackIssueTypeBinder {

    @KeepMember
    public static void unbind(Injectable target) {
        RoomFeedbackPopItemIssuePresenter component = (RoomFeedbackPopItemIssuePresenter) target;
        component.issueType = null;
        component.typeModel = null;
    }

    @KeepMember
    public static void bind(Injectable target, InjectParams params) {
        RoomFeedbackPopItemIssuePresenter component = (RoomFeedbackPopItemIssuePresenter) target;
        // The paging item data must be a String here; any other type throws ClassCastException, as
        // does a model that is not a ReplayFlowHolder.
        component.issueType = (String) params.getData().get("framework:paging:ItemData");
        component.typeModel = (ReplayFlowHolder) params.getData().get("feature:chat_room:FeedbackIssueTypeModel");
    }
}
