/*
 * Builds the application's Dagger component and injects the application from it before normal
 * startup. The ApplicationComponentManager holds a supplier that builds DaggerAppComponent with
 * the application as its context module, and generatedComponent hands out the manager's component.
 * onCreate calls hiltInternalInject before super.onCreate.
 */
package com.zalberia.xuance;

import androidx.annotation.CallSuper;

import com.zalberia.xuance.app.BaseApplication;

import component.ApplicationComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_XuanceApplication extends BaseApplication implements GeneratedComponentManager {
  /**
   * Set before injecting, so later calls to hiltInternalInject do nothing and each instance is
   * injected at most once.
   */
  private boolean injected = false;
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override public Object get() {
          return DaggerAppComponent.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_XuanceApplication.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  public void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((ApplicationComponent) generatedComponent()).injectApplication(((XuanceApplication) UnsafeCasts.unsafeCast(this)));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first so that fields are already filled when BaseApplication's onCreate
    // runs.
    hiltInternalInject();
    super.onCreate();
  }
}
