/*
 * Builds a class-to-entry map once, on first access, from every InjectorMapping instance that
 * ImplementationRegistry finds. It then routes inject and clear calls to the entry for an object's
 * exact runtime class, and does nothing when no entry exists.
 */
package app.binding.core

import com.soltevel.inject.annotation.InjectorMapping
import service.registry.ImplementationRegistry

object InjectorRegistry {

    val injectorMap: Map<Class<out Injectable>, InjectorEntry>

    init {
        val entryList = arrayListOf<Pair<Class<out Injectable>, InjectorEntry>>()
        ImplementationRegistry.getInstance().findInstances(InjectorMapping::class.java).forEach {
            entryList.addAll(it.getInjectors().toList())
        }
        // toMap keeps the last pair when a class appears more than once.
        injectorMap = entryList.toMap()
    }

    fun clear(injector: Injectable) {
        injectorMap[injector::class.java]?.getClear()?.invoke(injector)
    }

    fun inject(injector: Injectable, injectProvider: InjectParams) {
        injectorMap[injector::class.java]?.getInject()?.invoke(injector, injectProvider)
    }
}
