/*
 * Wires LoginHomeV3Activity's dependencies in when the activity's context arrives. A listener
 * added in the constructor triggers injectOnContextAvailable, which reads the component through
 * generatedComponent. It then casts that component to LoginHomeV3ActivityComponent and injects
 * into this instance. The ActivityComponentManager behind generatedComponent is made lazily and
 * only once, and ViewModel creation uses the superclass factory wrapped by
 * ViewModelFactories.forActivity.
 */
package com.zalberia.xuance.feature.profile.v3.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.login.home.LoginHomeV3ActivityComponent;
import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginHomeV3Activity extends BaseActivity implements GeneratedComponentManager {

    /**
     * Starts null and is set once by getComponentManager; volatile so a thread reading it without
     * the lock sees a fully published manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_LoginHomeV3Activity() {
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
                // Second check inside the lock: a thread that waited on componentLock finds the
                // manager already set by the first thread and reuses it.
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
            ((LoginHomeV3ActivityComponent) generatedComponent()).inject((LoginHomeV3Activity) UnsafeCasts.unsafeCast(this));
        }
    }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }
}
