/*
 * Wraps the owner's Java annotations in a LazyAnnotations bound to this resolver context.
 */
package app.annotations

import descriptors.Annotations
import javamodel.JavaAnnotationOwner

fun AnnotationResolverContext.createAnnotations(annotationsOwner: JavaAnnotationOwner): Annotations {
    return LazyAnnotations(this, annotationsOwner)
}
