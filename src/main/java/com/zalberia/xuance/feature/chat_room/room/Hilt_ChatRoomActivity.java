/*
 * Injects a ChatRoomActivity from its ChatRoomComponent as soon as the activity has a context. The
 * constructor registers a listener, the listener calls inject(), and inject() gets the component
 * through an ActivityComponentManager that is built on first use. ViewModels get their factory
 * from ViewModelFactories, which wraps the default one.
 */
package com.zalberia.xuance.feature.chat_room.room;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import chatroom.ChatRoomComponent;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.viewmodel.ViewModelFactories;

public abstract class Hilt_ChatRoomActivity extends BaseActivity implements GeneratedComponentManager {
  /**
   * Volatile, so the unlocked read in getComponentManager() sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_ChatRoomActivity() {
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
    // Double-checked: the inner check stops two threads that both saw null from each creating a
    // manager.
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
      // Set first, so any later call to inject() skips injection.
      injected = true;
      ((ChatRoomComponent) generatedComponent()).inject((ChatRoomActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
