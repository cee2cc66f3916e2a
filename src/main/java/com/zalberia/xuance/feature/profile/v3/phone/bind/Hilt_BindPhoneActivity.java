/*
 * Injects BindPhoneActivity's dependencies as soon as its context is available. The constructor
 * registers a listener that runs injectOnContextAvailable. That method takes the component from
 * generatedComponent, casts it to BindPhoneActivityComponent and injects into this instance.
 * getComponentManager creates the ActivityComponentManager on first use with double-checked
 * locking. ViewModels use the superclass factory wrapped by ViewModelFactories.forActivity.
 */
package com.zalberia.xuance.feature.profile.v3.phone.bind;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.profile.bindphone.BindPhoneActivityComponent;
import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BindPhoneActivity extends BaseActivity implements GeneratedComponentManager {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Registers the context listener during construction, so injection happens when the context is
     * first delivered rather than on a later call.
     */
    public Hilt_BindPhoneActivity() {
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
     * Overridable hook that getComponentManager calls only while holding componentLock and only
     * when no manager exists yet.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectOnContextAvailable() {
        // The flag flips before injecting, so a second callback returns at once; the cast needs
        // the concrete object to be a BindPhoneActivity.
        if (!injected) {
            injected = true;
            ((BindPhoneActivityComponent) generatedComponent()).inject((BindPhoneActivity) UnsafeCasts.unsafeCast(this));
        }
    }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }
}
