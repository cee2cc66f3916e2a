package app.inject;

/**
 * Marks the classes that name view model classes for the view model factory.
 */
public interface ClassNameProvider {
}
