/*
 * Connects ChatRoom2Fragment, a ComposeFragment, to Hilt's fragment component. The first attach
 * creates one context wrapper and records the get-context flag. It then injects through
 * ChatRoom2FragmentComponent, which is obtained from a component manager created on first use.
 * getContext returns the wrapper, and the layout inflater is rewrapped per call. An attach under
 * an activity other than the one behind the stored wrapper throws.
 */
package com.zalberia.xuance.feature.chat_room.room2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ViewModelFactories;

import com.zalberia.xuance.design.ComposeFragment;

import chatroom2.ChatRoom2FragmentComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ChatRoom2Fragment: injects it once, when it is first attached, and gives it a context that
 * reaches its fragment component.
 */
public abstract class Hilt_ChatRoom2Fragment extends ComposeFragment implements GeneratedComponentManager {
    /**
     * Holds the first attach's wrapped context for the fragment's whole life; nothing resets it on
     * detach.
     */
    public ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the stored wrapper even once the fragment has no host
     * context.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Injection runs after the wrapper exists, because the component it uses is reached
        // through this fragment.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment kept across activities would keep the first activity's component.
        if (componentContext != null
                && FragmentComponentManager.findActivity(componentContext) != activity) {
            throw new IllegalStateException(
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        inject();
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // The null check means only the first attach wraps a context. A later attach reuses
            // it, which is why the other overload compares activities first.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null when detached, unless the fix flag was found disabled at wrap time.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // The volatile read lets calls after the first skip the lock. The second check inside the
        // lock stops two racing threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // Guards against the two attach overloads both injecting. It is set first, so re-entry
        // during inject is a no-op.
        if (!injected) {
            injected = true;
            ((ChatRoom2FragmentComponent) generatedComponent()).inject((ChatRoom2Fragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed over as input to ViewModelFactories, together with this
        // fragment.
        return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }
}
