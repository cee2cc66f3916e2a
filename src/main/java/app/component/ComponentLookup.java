/*
 * Resolves a typed component from a holder object by unwrapping GeneratedComponentManager layers
 * until it reaches a GeneratedComponent, then casting that to the requested type.
 */
package app.component;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Looks up components for a given component holder.
 */
public final class ComponentLookup {

  public static <T> T find(Object application, Class<T> componentType) {
    if (application instanceof GeneratedComponent) {
      // Class.cast throws ClassCastException if the component is not a componentType.
      return componentType.cast(application);
    }

    if (application instanceof GeneratedComponentManager) {
      // Because this recurses, a manager whose component is itself a manager is unwrapped again.
      return find(((GeneratedComponentManager<?>) application).generatedComponent(), componentType);
    }

    throw new IllegalStateException(
        String.format(
            "Given component holder %s does not implement %s or %s",
            application.getClass(), GeneratedComponent.class, GeneratedComponentManager.class));
  }
}
