/*
 * Copies a TarotDrawPresenter's RTC engine, activity, dialog fragment and dice-click callback from
 * the injection data by their keys. clear sets all four back to null.
 */
package props;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a TarotDrawPresenter from the injection data.
 */
public class TarotDrawInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.props.TarotDrawPresenter t = (app.chatroom.props.TarotDrawPresenter) injectable;
        t.rtcEngine = null;
        t.activity = null;
        t.fragment = null;
        t.diceClick = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.props.TarotDrawPresenter t = (app.chatroom.props.TarotDrawPresenter) injectable;
        t.rtcEngine = (app.chatroom.rtc.RtcEngine2) data.getData().get("feature:chat_room:RtcEngine");
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.fragment = (com.soltevel.component.dialog.queue.QueueDialogComponent) data.getData().get("framework:mvp:Fragment");
        // The raw Function0 cast checks only that the value is a no-argument function. Its return
        // type is not checked.
        t.diceClick = (kotlin.jvm.functions.Function0) data.getData().get("feature:chat_room:PropsDiceClick");
    }
}
