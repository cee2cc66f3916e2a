/*
 * Base activity that wires Hilt member injection into Chat1v1Activity. The constructor registers a
 * context-available listener, and when the context arrives inject() asks the lazily built
 * ActivityComponentManager for its component and injects the activity once. The same manager backs
 * generatedComponent(), and the default ViewModel factory is wrapped through ViewModelFactories.
 */
package com.zalberia.xuance.feature.chat.detail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ViewModelFactories;

import chatpage.Chat1v1ActivityComponent;

import com.soltevel.component.activity.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;


public abstract class Hilt_Chat1v1Activity extends BaseActivity implements GeneratedComponentManager {
    public Hilt_Chat1v1Activity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available.
        registerContextListener();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity( this, super.getDefaultViewModelProviderFactory());
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Created at most once under componentLock; volatile lets the unsynchronized first check see a
     * fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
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

    public boolean injected = false;

    public void inject() {
        if (!injected) {
            // Set before injecting, so any later context-available callback skips injection; the
            // cast below requires the runtime class to be Chat1v1Activity.
            injected = true;
            ((Chat1v1ActivityComponent)generatedComponent()).inject(((Chat1v1Activity)UnsafeCasts.unsafeCast(this)));
        }
    }
}
