/*
 * Base class for the welcome activity that injects it through a lazily built activity component.
 * The constructor registers a context-available listener, and that listener triggers the
 * injection. generatedComponent() goes through getComponentManager(), which creates at most one
 * ActivityComponentManager under componentLock. The injected flag limits injection to one run per
 * instance. The default view model factory is ViewModelFactories.forActivity wrapped around the
 * superclass factory.
 */
package com.zalberia.xuance.feature.profile.v3.welcome;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import welcome.WelcomeActivityComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WelcomeActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Volatile, so the unlocked null check in getComponentManager sees a manager another thread
     * has fully published.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_WelcomeActivity() {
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
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating a manager.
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
            // The flag is set before inject runs, so a second context-available callback does not
            // inject again.
            injected = true;
            ((WelcomeActivityComponent) generatedComponent()).inject((WelcomeActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
