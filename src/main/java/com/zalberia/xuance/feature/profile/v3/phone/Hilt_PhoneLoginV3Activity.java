/*
 * Injects PhoneLoginV3Activity's dependencies once its context becomes available. The constructor
 * registers a listener that calls injectOnContextAvailable. That method gets the component from
 * generatedComponent, casts it to PhoneLoginInjector and injects into this instance.
 * getComponentManager builds the ActivityComponentManager lazily under componentLock. The default
 * ViewModel factory is the superclass factory passed through ViewModelFactories.forActivity.
 */
package com.zalberia.xuance.feature.profile.v3.phone;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.login.phone.PhoneLoginInjector;
import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PhoneLoginV3Activity extends BaseActivity implements GeneratedComponentManager {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_PhoneLoginV3Activity() {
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
        // Delegates to the manager, so the first call here, including the one made from
        // injectOnContextAvailable, is also what creates the manager.
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
        // Set before the inject call, so a repeated context callback on the same instance skips
        // injection; the cast requires this object to be a PhoneLoginV3Activity.
        if (!injected) {
            injected = true;
            ((PhoneLoginInjector) generatedComponent()).inject((PhoneLoginV3Activity) UnsafeCasts.unsafeCast(this));
        }
    }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }
}
