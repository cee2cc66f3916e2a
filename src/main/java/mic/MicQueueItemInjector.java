/*
 * Fills a MicQueueItemPresenter. bind takes the item data and the layout position from the paging
 * keys, and takes the room reference, the pop action and the login uid from the chat room keys.
 * clear nulls all five fields.
 */
package mic;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a MicQueueItemPresenter from the injection data.
 */
public class MicQueueItemInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.mic.MicQueueItemPresenter t = (app.chatroom.mic.MicQueueItemPresenter) injectable;
        t.queueUser = null;
        t.posRef = null;
        t.selfRoom = null;
        t.opAction = null;
        t.currentLoginUid = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.mic.MicQueueItemPresenter t = (app.chatroom.mic.MicQueueItemPresenter) injectable;
        // The item data must be an RtcMicQueueUser and the pop action a MicQueueListener; a value
        // of any other type throws ClassCastException.
        t.queueUser = (com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser) data.getData().get("framework:paging:ItemData");
        t.posRef = (presenter.SelfRoomRef) data.getData().get("framework:paging:ItemLayoutPosition");
        t.selfRoom = (presenter.SelfRoomRef) data.getData().get("feature:chat_room:SelfRoomRef");
        t.opAction = (app.chatroom.mic.MicQueueListener) data.getData().get("feature:chat_room:MicPopOpAction");
        t.currentLoginUid = (String) data.getData().get("feature:chat_room:CurrentLoginUid");
    }
}
