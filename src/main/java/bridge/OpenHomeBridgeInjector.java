package bridge;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.bridge.OpenHomeBridge;

/** Fills and empties the activity of an OpenHomeBridge from the web page's caller context. */
public class OpenHomeBridgeInjector {
    @KeepMember
    public static void clearFields(Injectable injectable) {
        ((OpenHomeBridge) injectable).activity = null;
    }

    @KeepMember
    public static void injectFields(Injectable injectable, InjectParams params) {
        ((OpenHomeBridge) injectable).activity = (BaseActivity) params.getData().get("activity");
    }
}
