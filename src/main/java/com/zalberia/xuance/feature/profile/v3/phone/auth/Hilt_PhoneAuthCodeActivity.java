/*
 * Injects PhoneAuthCodeActivity's dependencies when its context becomes available. A listener
 * registered in the constructor calls injectOnContextAvailable. That method casts the component
 * from generatedComponent to PhoneAuthCodeActivityComponent and injects into this instance. The
 * component comes from an ActivityComponentManager created once, on first request, under
 * componentLock. The default ViewModel factory is the superclass one wrapped by
 * ViewModelFactories.forActivity.
 */
package com.zalberia.xuance.feature.profile.v3.phone.auth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.phoneauth.ui.PhoneAuthCodeActivityComponent;
import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PhoneAuthCodeActivity extends BaseActivity implements GeneratedComponentManager {

    /**
     * Null until getComponentManager first runs; volatile lets the fast path outside the lock
     * return a manager another thread stored.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_PhoneAuthCodeActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override public void onContextAvailable(Context context) {
                injectOnContextAvailable();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Without this repeat check, two threads that both passed the outer null check
                // would each build a manager and one would be lost.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectOnContextAvailable() {
        if (!injected) {
            injected = true;
            ((PhoneAuthCodeActivityComponent) generatedComponent()).inject((PhoneAuthCodeActivity) UnsafeCasts.unsafeCast(this));
        }
    }

  /**
   * Hands the superclass factory to ViewModelFactories.forActivity, and the factory it returns is
   * the one used for this activity's ViewModels.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }
}
