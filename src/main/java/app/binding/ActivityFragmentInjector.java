/*
 * Copies the map entries under "activity" and "fragment" from InjectParams into the two fields of
 * an AppStatisticBridge, and unbind sets both fields back to null.
 */
package app.binding;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.component.fragment.BaseFragment;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

public class ActivityFragmentInjector {
    @KeepMember
    public static void unbind(Injectable data) {
        // The cast throws ClassCastException if data is not an AppStatisticBridge; bind casts the
        // same way.
        AppStatisticBridge member = (AppStatisticBridge) data;
        member.activity = null;
        member.fragment = null;
    }

    @KeepMember
    public static void bind(Injectable data, InjectParams params) {
        AppStatisticBridge member = (AppStatisticBridge) data;
        member.activity = (BaseActivity) params.getData().get("activity");
        member.fragment = (BaseFragment) params.getData().get("fragment");
    }
}
