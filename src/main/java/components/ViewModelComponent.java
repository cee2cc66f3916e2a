package components;

import app.viewmodel.ViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The per-view-model component: hands out the view model providers by class name.
 */
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
    GeneratedComponent, ViewModelFactory.ViewModelMapEntryPoint {
}
