/*
 * Copies a dice message item and an activity out of the injection parameters into a
 * DiceItemHolder, and sets both back to null on clear, so bind and clear touch the same two
 * fields.
 */
package app.chatroom.inject;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

public class ItemActivityInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        DiceItemHolder injectableObject = (DiceItemHolder) injectable;
        injectableObject.message = null;
        injectableObject.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        DiceItemHolder injectableObject = (DiceItemHolder) injectable;
        // A null entry is stored as null, and a value of another type makes this cast throw
        // ClassCastException.
        injectableObject.message = (MessageItem.DiceItem)data.getData().get("framework:paging:ItemData");
        injectableObject.activity = (BaseActivity)data.getData().get("framework:mvp:Activity");
    }
}
