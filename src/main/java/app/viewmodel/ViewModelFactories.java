package app.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Set;

import app.component.ComponentLookup;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Creates {@code ViewModelProvider.Factory} instances scoped to an {@code Activity} or {@code Fragment}.
 */
public final class ViewModelFactories {
    /**
     * Entry point that returns the {@link FactoryBuilder} of the current Activity.
     */
    public interface ActivityEntryPoint {
        FactoryBuilder getFactoryBuilder();
    }

    /**
     * Entry point that returns the {@link FactoryBuilder} of the current Fragment.
     */
    public interface FragmentEntryPoint {
        FactoryBuilder getFactoryBuilder();
    }

    /**
     * Returns a {@link ViewModelProvider.Factory} for {@code ViewModels} of the passed in
     * {@link ComponentActivity}; the activity's intent extras are the default arguments.
     */
    public static ViewModelProvider.Factory forActivity(
            ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        // The activity must yield a component that exposes ActivityEntryPoint.
        return ComponentLookup.find(activity, ActivityEntryPoint.class)
                .getFactoryBuilder()
                .createForActivity(activity, delegateFactory);
    }

    /**
     * Returns a {@link ViewModelProvider.Factory} for {@code ViewModels} of the passed in
     * {@link Fragment}; the fragment's arguments are the default arguments.
     */
    public static ViewModelProvider.Factory forFragment(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        // The fragment must yield a component that exposes FragmentEntryPoint. Its arguments may
        // be null.
        return ComponentLookup.find(fragment, FragmentEntryPoint.class)
                .getFactoryBuilder()
                .createForFragment(fragment, delegateFactory);
    }

    /**
     * Constructs Activity or Fragment scoped {@code ViewModelProvider.Factory} instances.
     */
    public static final class FactoryBuilder {
        /**
         * These values are shared by every factory this builder creates.
         */
        public final Application application;
        public final Set<String> viewModelKeys;
        public final ViewModelComponentBuilder componentFactory;

        public FactoryBuilder(
                Application application, Set<String> viewModelKeys, ViewModelComponentBuilder componentFactory) {
            this.application = application;
            this.viewModelKeys = viewModelKeys;
            this.componentFactory = componentFactory;
        }

        public ViewModelProvider.Factory createForActivity(
                ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
            // A null intent gives null default arguments rather than an exception.
            Bundle defaultArguments = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
            return createFactory(activity, defaultArguments, delegateFactory);
        }

        public ViewModelProvider.Factory createForFragment(
                Fragment fragment, ViewModelProvider.Factory delegateFactory) {
            return createFactory(fragment, fragment.getArguments(), delegateFactory);
        }

        public final ViewModelProvider.Factory createFactory(
                SavedStateRegistryOwner owner,
                @Nullable Bundle defaultArguments,
                @Nullable ViewModelProvider.Factory delegateFactory) {
            // Without a delegate, a SavedStateViewModelFactory over the same owner and arguments
            // serves the ViewModels outside the key set.
            delegateFactory =
                    delegateFactory == null
                            ? new SavedStateViewModelFactory(application, owner, defaultArguments)
                            : delegateFactory;
            // The key set decides, per class, whether the component or the delegate creates the
            // ViewModel.
            return new ViewModelFactory(
                    owner, defaultArguments, viewModelKeys, delegateFactory, componentFactory);
        }
    }
}
