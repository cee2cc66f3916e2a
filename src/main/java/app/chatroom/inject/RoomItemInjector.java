/*
 * Fills the four fields of an AstrolabeItemHolder from the injection parameters: the astrolabe
 * item, the activity, the self-room reference and the login uid. Clear nulls exactly the fields
 * that bind writes.
 */
package app.chatroom.inject;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import presenter.SelfRoomRef;

public class RoomItemInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        AstrolabeItemHolder injectableObject = (AstrolabeItemHolder) injectable;
        injectableObject.item = null;
        injectableObject.activity = null;
        injectableObject.selfRoom = null;
        injectableObject.currentLoginUid = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        AstrolabeItemHolder injectableObject = (AstrolabeItemHolder) injectable;
        // The item goes into a field named item, not message as in the other holders, under the
        // same paging item-data key.
        injectableObject.item = (MessageItem.AstrolabeItem)data.getData().get("framework:paging:ItemData");
        injectableObject.activity = (BaseActivity)data.getData().get("framework:mvp:Activity");
        injectableObject.selfRoom = (SelfRoomRef)data.getData().get("feature:chat_room:SelfRoomRef");
        injectableObject.currentLoginUid = (String)data.getData().get("feature:chat_room:CurrentLoginUid");
    }
}
