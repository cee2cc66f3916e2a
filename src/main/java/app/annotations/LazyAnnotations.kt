/*
 * Exposes a Java element's annotations as Annotations, mapping each Java annotation only when it
 * is looked up or iterated. Mapping goes through one memoized function that findAnnotation and
 * iterator share. Both also consult JavaAnnotationMapper.findMappedJavaAnnotation, as a fallback
 * or as an extra source, so a deprecation element can appear even without a matching Java
 * annotation.
 */
package app.annotations

import builtins.StandardNames
import descriptors.Annotations
import descriptors.Element
import javamapping.JavaAnnotationMapper
import javamodel.JavaAnnotation
import javamodel.JavaAnnotationOwner
import names.FqName

class LazyAnnotations(
    private val c: AnnotationResolverContext,
    private val annotationOwner: JavaAnnotationOwner,
    private val includeDefaults: Boolean = false
) : Annotations {

    /**
     * Keyed by the JavaAnnotation instance; a null result means the annotation has no mapping, so
     * iterator leaves it out and findAnnotation falls back.
     */
    private val annotationCache = c.components.storageManager.createMemoizedFunctionWithNullableValues { annotation: JavaAnnotation ->
        JavaAnnotationMapper.mapAnnotation(annotation, c, includeDefaults)
    }

    /**
     * Tries the owner's own annotation with this exact name first; if it is absent or maps to
     * null, it falls back to the mapper's lookup on the whole owner.
     */
    override fun findAnnotation(fqName: FqName): Element? {
        val jAnnotation = annotationOwner.findAnnotation(fqName)
        if (jAnnotation != null) {
            annotationCache(jAnnotation)?.let { return it }
        }

        return JavaAnnotationMapper.findMappedJavaAnnotation(fqName, annotationOwner, c)
    }

    /**
     * A JavaDoc deprecation tag alone makes this non-empty, even when the owner has no
     * annotations.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() && !annotationOwner.isDeprecatedInJavaDoc

    override fun iterator(): Iterator<Element> {
        // Unmappable annotations are skipped; a mapped deprecation annotation, if found, is appended
        // last.
        return annotationOwner.annotations
            .asSequence()
            .mapNotNull(annotationCache)
            .plus(
                listOfNotNull(
                    JavaAnnotationMapper.findMappedJavaAnnotation(
                        StandardNames.FqNames.deprecated,
                        annotationOwner,
                        c
                    )
                )
            )
            .iterator()
    }
}
