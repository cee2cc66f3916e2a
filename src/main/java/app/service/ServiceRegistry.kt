package app.service

import com.soltevel.basic.mapping.anno.IInstanceMapping
import service.registry.ImplementationRegistry

/** Finds the classes that the mapping tables register under a type, and creates one of each. */
object ServiceRegistry {
    fun <T> collect(type: Class<T>): List<T> =
        ImplementationRegistry.getInstance().findInstances(IInstanceMapping::class.java)
            .flatMap { it.getInstanceMappings().values }
            .filter { it.first == type }
            .map { type.cast(it.second.create()) }
}
