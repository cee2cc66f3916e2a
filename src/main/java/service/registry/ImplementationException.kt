/*
 * Unchecked exception that the registry throws when a lookup is given a non-abstract type.
 */
package service.registry

class ImplementationException(
    override val message: String,
    cause: Throwable? = null
) : RuntimeException(message, cause)
