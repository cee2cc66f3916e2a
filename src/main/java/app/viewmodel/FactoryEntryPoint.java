/*
 * Adds no members; it only extends ViewModelFactory.ViewModelFactoryEntryPoint.
 */
package app.viewmodel;

public interface FactoryEntryPoint extends ViewModelFactory.ViewModelFactoryEntryPoint {
}
