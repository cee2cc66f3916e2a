/*
 * Passes the application, view-model key set and component builder unchanged into a new
 * FactoryBuilder, whose keys later decide which view models ViewModelFactory creates through the
 * saved-state component instead of the delegate.
 */
package app.viewmodel;

import android.app.Application;

import java.util.Set;

import app.inject.ClassNameProvider;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Provides the {@link ViewModelFactories.FactoryBuilder} for use in Activities and Fragments.
 */
public final class ViewModelFactoryModule implements ClassNameProvider {
    /**
     * Returns a new builder on every call; sharing one instance is up to the caller.
     */
    public static ViewModelFactories.FactoryBuilder provideBuilder(
            Application application,
            Set<String> viewModelKeys,
            ViewModelComponentBuilder componentFactory) {
        return new ViewModelFactories.FactoryBuilder(application, viewModelKeys, componentFactory);
    }
}
