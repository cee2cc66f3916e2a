/*
 * Fills a TarotMessageHolder with its tarot message item and its activity from the injection
 * parameters, and clears both to null; the keys are the same ones used for the dice holder's
 * fields.
 */
package app.chatroom.inject;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

public class ItemHostInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        TarotMessageHolder injectableObject = (TarotMessageHolder) injectable;
        injectableObject.message = null;
        injectableObject.activity = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        // The cast fails for any holder but TarotMessageHolder.
        TarotMessageHolder injectableObject = (TarotMessageHolder) injectable;
        injectableObject.message = (MessageItem.TarotItem)data.getData().get("framework:paging:ItemData");
        injectableObject.activity = (BaseActivity)data.getData().get("framework:mvp:Activity");
    }
}
