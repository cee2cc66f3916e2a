/*
 * Injects UserForbiddenActivity's dependencies when its context becomes available. The
 * constructor's listener calls injectOnContextAvailable, which takes the component from
 * generatedComponent, casts it to UserForbiddenActivityComponent and calls inject with this
 * instance. getComponentManager creates the ActivityComponentManager on its first call with
 * double-checked locking. The ViewModel factory is the superclass one passed through
 * ViewModelFactories.forActivity.
 */
package com.zalberia.xuance.feature.profile.forbidden;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ViewModelFactories;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import forbidden.UserForbiddenActivityComponent;

public abstract class Hilt_UserForbiddenActivity extends BaseActivity implements GeneratedComponentManager {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_UserForbiddenActivity() {
        // Called from the constructor so the listener is in place before a context is delivered;
        // the method is final, so subclasses cannot skip it.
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

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectOnContextAvailable() {
        // Only the first call injects; the cast to UserForbiddenActivity needs the running object
        // to be that subclass, otherwise it throws ClassCastException.
        if (!injected) {
            injected = true;
            ((UserForbiddenActivityComponent) generatedComponent()).inject((UserForbiddenActivity) UnsafeCasts.unsafeCast(this));
        }
    }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }
}
