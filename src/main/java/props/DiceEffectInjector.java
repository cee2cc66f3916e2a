/*
 * Copies a DiceEffectPresenter's dialog fragment and listener holder from the injection data, and
 * nulls both in clear.
 */
package props;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a DiceEffectPresenter from the injection data.
 */
public class DiceEffectInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.props.DiceEffectPresenter t = (app.chatroom.props.DiceEffectPresenter) injectable;
        t.fragment = null;
        t.listenerRef = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.props.DiceEffectPresenter t = (app.chatroom.props.DiceEffectPresenter) injectable;
        t.fragment = (com.soltevel.component.dialog.queue.QueueDialogComponent) data.getData().get("framework:mvp:Fragment");
        // The presenter receives the ScopeBuilder holder rather than the listener itself, so a
        // listener set on the holder after injection is still seen through get().
        t.listenerRef = (presenter.ScopeBuilder) data.getData().get("feature:chat_room:DiceEffectPopListenerRef");
    }
}
