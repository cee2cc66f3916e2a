/*
 * Injects a ChatRoom2AnnouncementActivity from its AnnouncementComponent once the activity gets a
 * context. The constructor registers a context listener that calls inject(), and inject() gets the
 * component from an ActivityComponentManager created on first use. The default ViewModel factory
 * is wrapped by ViewModelFactories.
 */
package com.zalberia.xuance.feature.chat_room.room2.annoucement;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import announcement.AnnouncementComponent;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.viewmodel.ViewModelFactories;

public abstract class Hilt_ChatRoom2AnnouncementActivity extends BaseActivity implements GeneratedComponentManager {
  /**
   * Null until the first getComponentManager() call; volatile so the check outside the lock reads
   * a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_ChatRoom2AnnouncementActivity() {
    registerContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }

  public final void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // Checked again under componentLock, so threads that race past the first null check create
    // only one manager.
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

  public void inject() {
    if (!injected) {
      // The flag is set before the inject call, so later calls to inject() do nothing.
      injected = true;
      ((AnnouncementComponent) generatedComponent()).inject((ChatRoom2AnnouncementActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
