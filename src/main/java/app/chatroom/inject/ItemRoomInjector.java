/*
 * Binds a UserMessageHolder to a message item, the self-room reference and the current login uid,
 * each taken from the parameters by string key, and nulls all three on clear.
 */
package app.chatroom.inject;

import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import presenter.SelfRoomRef;

public class ItemRoomInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        UserMessageHolder injectableObject = (UserMessageHolder) injectable;
        injectableObject.message = null;
        injectableObject.selfRoom = null;
        injectableObject.currentLoginUid = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        UserMessageHolder injectableObject = (UserMessageHolder) injectable;
        injectableObject.message = (MessageItem)data.getData().get("framework:paging:ItemData");
        injectableObject.selfRoom = (SelfRoomRef)data.getData().get("feature:chat_room:SelfRoomRef");
        // The uid is cast to String: a non-String value throws ClassCastException, and a null one
        // leaves the field null.
        injectableObject.currentLoginUid = (String)data.getData().get("feature:chat_room:CurrentLoginUid");
    }
}
