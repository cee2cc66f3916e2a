/*
 * Sets and resets the single message field of a TextMessageHolder: bind reads it from the paging
 * item-data entry of the parameters, and clear nulls it.
 */
package app.chatroom.inject;

import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

public class ItemDataInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        // Any other Injectable makes this cast fail.
        TextMessageHolder injectableObject = (TextMessageHolder) injectable;
        injectableObject.message = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        TextMessageHolder injectableObject = (TextMessageHolder) injectable;
        injectableObject.message = (MessageItem.TextItem)data.getData().get("framework:paging:ItemData");
    }
}
