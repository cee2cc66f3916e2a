package keyboard;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a KeyboardInputPresenter from the injection data.
 */
public class KeyboardInputInjector {
    /**
     * Wires a KeyboardInputPresenter by string key. bind casts the MVP fragment, the MVP activity,
     * the keyboard start parameters and the confirm callback into its fields, and clear sets all
     * four to null. The fragment entry must be a KeyboardInputFragment, and the confirm action is
     * cast to a raw Function1, so its argument type is not checked here.
     */
    @KeepMember
    public static void clear(Injectable injectable) {
        chat.keyboard.KeyboardInputPresenter t = (chat.keyboard.KeyboardInputPresenter) injectable;
        t.fragment = null;
        t.activity = null;
        t.params = null;
        t.onConfirm = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        chat.keyboard.KeyboardInputPresenter t = (chat.keyboard.KeyboardInputPresenter) injectable;
        t.fragment = (com.zalberia.xuance.feature.chat_room.keyboard.KeyboardInputFragment) data.getData().get("framework:mvp:Fragment");
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.params = (com.zalberia.xuance.feature.chat_room.keyboard.KeyboardInputParams) data.getData().get("feature:keyboard:StartParams");
        t.onConfirm = (kotlin.jvm.functions.Function1) data.getData().get("feature:keyboard:ConfirmAction");
    }
}
