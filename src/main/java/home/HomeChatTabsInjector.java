/*
 * Wires a HomeChatTabs by string key. bind casts the MVP activity and the MVP fragment into its
 * fields, and clear sets both to null. The fragment entry must be a PagerFragment, or the cast
 * throws ClassCastException.
 */
package home;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Fills and empties the fields of a HomeChatTabs from the injection data.
 */
public class HomeChatTabsInjector {
    @KeepMember
    public static void clear(Injectable injectable) {
        home.tabs.HomeChatTabs t = (home.tabs.HomeChatTabs) injectable;
        t.activity = null;
        t.fragment = null;
    }

    @KeepMember
    public static void bind(Injectable injectable, InjectParams data) {
        home.tabs.HomeChatTabs t = (home.tabs.HomeChatTabs) injectable;
        t.activity = (com.soltevel.component.activity.BaseActivity) data.getData().get("framework:mvp:Activity");
        t.fragment = (com.soltevel.component.tabhost.PagerFragment) data.getData().get("framework:mvp:Fragment");
    }
}
