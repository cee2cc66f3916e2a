package profile;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

/**
 * Sets and clears the page activity of AstrolabeSelectHandler (InjectorMappingImpl of this module).
 */
public class ProfileInjectors {
    @KeepMember
    public static void inject(Injectable data, InjectParams params) {
        // The "activity" value must be a BaseActivity, or the cast throws.
        AstrolabeSelectHandler member = (AstrolabeSelectHandler) data;
        member.activity = (BaseActivity) params.getData().get("activity");
    }

    @KeepMember
    public static void clear(Injectable data) {
        AstrolabeSelectHandler member = (AstrolabeSelectHandler) data;
        member.activity = null;
    }
}
