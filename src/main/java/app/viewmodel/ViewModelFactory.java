package app.viewmodel;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;
import java.util.Set;

import app.component.ComponentLookup;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import javax.inject.Provider;

/**
 * Factory that creates {@code ViewModels} whose class names are in the key set through a
 * saved-state component, and defers to the delegate factory for any other {@code ViewModels}.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Set<String> viewModelKeys;
    public final ViewModelProvider.Factory delegate;
    public final AbstractSavedStateViewModelFactory savedStateFactory;

    public ViewModelFactory(
            @NonNull SavedStateRegistryOwner owner,
            @Nullable Bundle defaultArgs,
            @NonNull Set<String> viewModelKeys,
            @NonNull ViewModelProvider.Factory delegate,
            @NonNull ViewModelComponentBuilder componentBuilder) {
        this.viewModelKeys = viewModelKeys;
        this.delegate = delegate;
        // Built once per factory, but each create builds a new component bound to that ViewModel's
        // SavedStateHandle.
        this.savedStateFactory =
                new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(
                            @NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
                        // The map is keyed by fully qualified class name, the same form the key
                        // set is checked with.
                        Provider<ViewModel> provider =
                                        ComponentLookup.find(
                                                        componentBuilder.savedStateHandle(handle).build(),
                                                        ViewModelMapEntryPoint.class)
                                                .getViewModelMap()
                                                .get(modelClass.getName());
                        // A class in the key set but missing from the map fails here and is never
                        // passed to the delegate.
                        if (provider == null) {
                            throw new IllegalStateException(
                                    "Expected the @HiltViewModel-annotated class '"
                                            + modelClass.getName()
                                            + "' to be available in the multi-binding of "
                                            + "@HiltViewModelMap but none was found.");
                        }
                        // Just an unchecked cast from T extends ViewModel to T.
                        return ((T) provider.get());
                    }
                };
    }

    /**
     * Creates a factory with the keys and component taken from the activity's entry point;
     * {@code base} creates the ViewModels whose class names are not among the keys.
     */
    public static ViewModelProvider.Factory fromActivity(
            @NonNull Activity activity,
            @NonNull SavedStateRegistryOwner owner,
            @Nullable Bundle defaultArgs,
            @NonNull ViewModelProvider.Factory base) {
        // Keys and component come from the activity. Owner and arguments come from the caller, so
        // the owner need not be the activity itself.
        ViewModelFactoryEntryPoint entryPoint =
                ComponentLookup.find(activity, ViewModelFactoryEntryPoint.class);
        return new ViewModelFactory(
                owner,
                defaultArgs,
                entryPoint.getViewModelKeys(),
                base,
                entryPoint.getViewModelComponentBuilder());
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Keyed ViewModels go to the saved-state factory, all others to the delegate factory.
        return viewModelKeys.contains(modelClass.getName())
                ? savedStateFactory.create(modelClass)
                : delegate.create(modelClass);
    }

    /**
     * Entry point for the ViewModel keys and the saved-state component builder.
     */
    public interface ViewModelFactoryEntryPoint {
        Set<String> getViewModelKeys();

        ViewModelComponentBuilder getViewModelComponentBuilder();
    }

    /**
     * Entry point for the map of ViewModel class names to their providers.
     */
    public interface ViewModelMapEntryPoint {
        Map<String, Provider<ViewModel>> getViewModelMap();
    }
}
