/*
 * Fills a SettingSheetItem. bind takes its HomeTabState type from the paging item data key, plus
 * the dialog fragment and the item click function, and clear nulls all three fields.
 */
package notice;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a SettingSheetItem from the injection data.
 */
public class SettingListInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        chatroom.notice.SettingSheetItem t = (chatroom.notice.SettingSheetItem) injectable;
        t.type = null;
        t.fragment = null;
        t.itemClick = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        chatroom.notice.SettingSheetItem t = (chatroom.notice.SettingSheetItem) injectable;
        t.type = (chatroom.notice.HomeTabState) data.getData().get("framework:paging:ItemData");
        t.fragment = (com.soltevel.component.dialog.queue.QueueDialogComponent) data.getData().get("framework:mvp:Fragment");
        // The click handler is cast to the raw Function1 interface, so the type of its argument is
        // not checked here.
        t.itemClick = (kotlin.jvm.functions.Function1) data.getData().get("feature:chat_room:SettingPopItemClick");
    }
}
