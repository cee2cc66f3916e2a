/*
 * Sets and clears a SplashGuidePresenter's guide event flow and activity, reading both from the
 * injection params' data map by string key.
 */
package splash;

import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.splash.GuideEvent;
import app.splash.SplashGuidePresenter;
import kotlinx.coroutines.flow.MutableSharedFlow;

/** Fills and empties the guide event flow and activity of a SplashGuidePresenter. */
public class SplashGuideInjector {
    @KeepMember
    public static void clearFields(Injectable injectable) {
        // The cast throws ClassCastException if any other Injectable is passed in.
        SplashGuidePresenter presenter = (SplashGuidePresenter) injectable;
        presenter.guideEvent = null;
        presenter.activity = null;
    }

    @KeepMember
    @SuppressWarnings("unchecked")
    public static void injectFields(Injectable injectable, InjectParams params) {
        SplashGuidePresenter presenter = (SplashGuidePresenter) injectable;
        // A missing key leaves the field null. The flow's element type is not checked at runtime,
        // which is why the unchecked warning is suppressed.
        presenter.guideEvent = (MutableSharedFlow<GuideEvent>) params.getData().get("guideEvent");
        presenter.activity = (BaseActivity) params.getData().get("framework:mvp:Activity");
    }
}
