package bridge;

import com.soltevel.component.fragment.BaseFragment;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.bridge.SetShowTabbarBridge;

/** Fills and empties the fragment of a SetShowTabbarBridge from the web page's caller context. */
public class SetShowTabbarBridgeInjector {
    @KeepMember
    public static void clearFields(Injectable injectable) {
        ((SetShowTabbarBridge) injectable).fragment = null;
    }

    @KeepMember
    public static void injectFields(Injectable injectable, InjectParams params) {
        ((SetShowTabbarBridge) injectable).fragment = (BaseFragment) params.getData().get("fragment");
    }
}
