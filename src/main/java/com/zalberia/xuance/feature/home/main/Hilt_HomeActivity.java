/*
 * Injects the activity's dependencies as soon as its context becomes available. The constructor
 * registers a context listener whose callback fetches the component through generatedComponent,
 * which getComponentManager creates lazily. It then casts the component to HomeActivityComponent
 * and injects into this object as a HomeActivity. The default ViewModel factory is the superclass
 * factory wrapped by ViewModelFactories.forActivity.
 */
package com.zalberia.xuance.feature.home.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.HomeActivityComponent;
import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeActivity extends BaseActivity implements GeneratedComponentManager {

    /**
     * Built on first use by getComponentManager; volatile lets the unlocked null check see a
     * manager stored by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_HomeActivity() {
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
                // Checked again under the lock because two threads may both have seen null outside
                // it; without this each would create its own manager.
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
            ((HomeActivityComponent) generatedComponent()).inject((HomeActivity) UnsafeCasts.unsafeCast(this));
        }
    }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }
}
