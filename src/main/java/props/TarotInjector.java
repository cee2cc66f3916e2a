/*
 * Copies a TarotPresenter's dialog fragment, listener holder and tarot result list from the
 * injection data, and nulls all three in clear.
 */
package props;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a TarotPresenter from the injection data.
 */
public class TarotInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.props.TarotPresenter t = (app.chatroom.props.TarotPresenter) injectable;
        t.fragment = null;
        t.listenerRef = null;
        t.tarots = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.props.TarotPresenter t = (app.chatroom.props.TarotPresenter) injectable;
        t.fragment = (com.soltevel.component.dialog.queue.QueueDialogComponent) data.getData().get("framework:mvp:Fragment");
        t.listenerRef = (presenter.ScopeBuilder) data.getData().get("feature:chat_room:TarotEffectPopListenerRef");
        // The raw List cast checks only that the value is a List. A wrong element type fails only
        // when an element is read.
        t.tarots = (java.util.List) data.getData().get("feature:chat_room:TarotResult");
    }
}
