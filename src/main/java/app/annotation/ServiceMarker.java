/*
 * Empty runtime annotation for types, inherited by subclasses, so a reflective check succeeds on
 * subclasses of marked classes.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ServiceMarker {
}
