/*
 * Injects dependencies into the splash activity once its context is available. Construction
 * registers a listener whose callback calls injectOnContextAvailable. That method obtains the
 * component via generatedComponent, casts it to SplashActivityComponent and injects into this
 * instance as a SplashActivity. The component manager behind it is created lazily under
 * componentLock, and the default ViewModel factory goes through ViewModelFactories.forActivity.
 */
package com.zalberia.xuance.feature.home.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.splash.SplashActivityComponent;
import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SplashActivity extends BaseActivity implements GeneratedComponentManager {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    
    public Hilt_SplashActivity() {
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
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Not final, so a subclass may supply another manager; in this class it is only called inside
     * the lock after a second null check, so it runs once per instance.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectOnContextAvailable() {
        // The flag is set before injecting, so a second context callback on this instance returns
        // without injecting again.
        if (!injected) {
            injected = true;
            ((SplashActivityComponent) generatedComponent()).inject((SplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
