/*
 * Writes SplashActivity's statistics field, and sets or clears a SplashPresenter's guide event
 * flow and activity taken from the injection params by key.
 */
package splash;

import app.binding.AppStatistics;
import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.splash.GuideEvent;
import app.splash.SplashPresenter;
import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;
import com.zalberia.xuance.feature.home.splash.SplashActivity;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Writes the @Inject fields of SplashActivity; fills and empties the fields of a SplashPresenter.
 */
public final class SplashInjector {
  public static void inject(SplashActivity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }

  @KeepMember
  public static void clearFields(Injectable injectable) {
    SplashPresenter presenter = (SplashPresenter) injectable;
    // Nulling both fields on clear drops the presenter's references to the activity and the flow.
    presenter.guideEvent = null;
    presenter.activity = null;
  }

  @KeepMember
  @SuppressWarnings("unchecked")
  public static void injectFields(Injectable injectable, InjectParams params) {
    SplashPresenter presenter = (SplashPresenter) injectable;
    // This is the same key the guide presenter's injector reads, so two presenters bound from one
    // params map receive the same flow instance.
    presenter.guideEvent = (MutableSharedFlow<GuideEvent>) params.getData().get("guideEvent");
    presenter.activity = (BaseActivity) params.getData().get("framework:mvp:Activity");
  }
}
