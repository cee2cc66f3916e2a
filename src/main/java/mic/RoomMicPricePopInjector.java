/*
 * Fills a RoomMicPricePopPresenter for the mic price popup. bind reads the price content, the
 * user's coins, the connect action, the activity and the dialog fragment from keyed injection
 * data, and clear nulls those five fields.
 */
package mic;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a RoomMicPricePopPresenter from the injection data.
 */
public class RoomMicPricePopInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        app.chatroom.mic.RoomMicPricePopPresenter t = (app.chatroom.mic.RoomMicPricePopPresenter) injectable;
        // Clearing lets the presenter drop the price data and its screen references after
        // unbinding.
        t.content = null;
        t.coinsInfo = null;
        t.connectAction = null;
        t.activity = null;
        t.fragment = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        app.chatroom.mic.RoomMicPricePopPresenter t = (app.chatroom.mic.RoomMicPricePopPresenter) injectable;
        t.content = (com.zalberia.xuance.feature.chat_room.room.mic.RoomMicPriceInfoRes) data.getData().get("feature:chat_room:MicPriceContent");
        t.coinsInfo = (com.zalberia.xuance.core.model.UserCurrentCoins) data.getData().get("feature:chat_room:MicPriceCoinsInfo");
        // The connect action is cast to the raw Function2 interface, so its two argument types go
        // unchecked until it is called.
        t.connectAction = (kotlin.jvm.functions.Function2) data.getData().get("feature:chat_room:MicPriceConnectAction");
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.fragment = (com.soltevel.component.dialog.queue.QueueDialogComponent) data.getData().get("framework:mvp:Fragment");
    }
}
