package app.welvomex;

import com.zalberia.xuance.feature.home.welvomex.WelvoMexHomeFragment;

/**
 * Implementations set the fields of one WelvoMexHomeFragment.
 */
public interface WelvoMexHomeInjector {

    void inject(WelvoMexHomeFragment targetObject);
}
