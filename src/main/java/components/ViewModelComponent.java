package components;

import app.viewmodel.ViewModelFactory;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The per-view-model component: hands out the view model providers by class name.
 */
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
    GeneratedComponent, ViewModelFactory.ViewModelMapEntryPoint,
    dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  /** hiltViewModel() reads the same providers through Hilt's own entry point. */
  @Override
  public java.util.Map<String, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
    return getViewModelMap();
  }

  @Override
  public java.util.Map<String, Object> getHiltViewModelAssistedMap() {
    return java.util.Collections.emptyMap();
  }
}
