/*
 * Maps abstract type names to the names of classes that implement them, and turns those names into
 * loaded classes or shared instances through reflection. The init block fills the map with fixed
 * entries when the single registry is first created, and register can add more afterwards.
 * findSubclasses and findInstances both reject non-abstract types and look up the names registered
 * for the type. findSubclasses then loads each class by name, while findInstances takes objects
 * from getCachedInstance, which reuses weakly cached instances.
 */
package service.registry

import java.lang.ref.WeakReference
import java.lang.reflect.Modifier

class ImplementationRegistry {
    /**
     * Keyed by abstract type name; each set holds implementation class names, so registering the
     * same pair twice keeps one entry.
     */
    private val implementations = mutableMapOf<String, MutableSet<String>>()
    /**
     * Keyed by implementation class name, so every abstract type sharing an implementation shares
     * its instance.
     */
    private val instanceCache = mutableMapOf<String, WeakReference<Any>>()

    // Known implementation class names, keyed by the name of the abstract type they implement.
    init {
        // Kotlin's mutableSetOf keeps insertion order, so lookups return these implementations in
        // the order registered here.
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.feature.home.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.feature.profile.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.feature.chat_room.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.feature.chat.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.app_release.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.core.data.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.core.statistic.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.component.feed.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.app.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.soltevel.component.webview.BasicInstanceMappingImpl")
        register("com.soltevel.basic.mapping.anno.IInstanceMapping", "com.zalberia.xuance.component.account.BasicInstanceMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.zalberia.xuance.feature.home.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.zalberia.xuance.feature.profile.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.zalberia.xuance.feature.chat_room.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.zalberia.xuance.feature.chat.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.zalberia.xuance.core.statistic.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.zalberia.xuance.component.feed.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.zalberia.xuance.app.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.soltevel.component.webview.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.soltevel.component.dialog.InjectorMappingImpl")
        register("com.soltevel.inject.annotation.InjectorMapping", "com.soltevel.framework.paging.InjectorMappingImpl")
    }

    fun register(className: String, implementName: String) {
        // getOrDefault hands back a detached new set for an unknown type, and the put below is
        // what stores it.
        val implementSet = implementations.getOrDefault(className, mutableSetOf())
        implementSet.add(implementName)
        implementations[className] = implementSet
    }

    fun <T> findSubclasses(clazz: Class<T>): List<Class<out T>> {
        // Reflection marks interfaces abstract too, so interfaces pass this check.
        if (!Modifier.isAbstract(clazz.modifiers)) {
            throw ImplementationException("Parameter must be a abstract class: $clazz.")
        }

        // A type with no registrations yields an empty list rather than an error.
        val classNames = implementations[clazz.name] ?: return emptyList()

        return classNames.map { className ->
            getImplementClass(className).asSubclass(clazz)
        }
    }

    fun <T> findInstances(clazz: Class<T>): List<T> {
        if (!Modifier.isAbstract(clazz.modifiers)) {
            throw ImplementationException("Parameter must be a abstract class: $clazz.")
        }

        val classNames = implementations[clazz.name] ?: return emptyList()

        return classNames.map { className ->
            getCachedInstance(className)
        }.map { it ->
            clazz.cast(it)
        }
    }

    fun getImplementClass(className: String): Class<*> {
        // Loads by name and initializes the class on first load.
        return Class.forName(className)
    }

    fun createInstance(className: String): Any {
        // Needs an accessible no-argument constructor, and any exception that constructor throws
        // propagates to the caller.
        return getImplementClass(className).newInstance()
    }

    // Instances are held weakly and recreated once collected.
    fun getCachedInstance(className: String): Any {
        val weakRef = instanceCache[className]
        var instance = weakRef?.get()

        // get() is null both for a name never cached and for an instance already collected; either
        // case creates a fresh object and replaces the entry.
        if (instance == null) {
            instance = createInstance(className)
            instanceCache[className] = WeakReference(instance)
        }

        return instance
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls build one registry, so init registers the
         * built-in names once.
         */
        private val instance: Lazy<ImplementationRegistry> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
           ImplementationRegistry()
        }

        fun getInstance(): ImplementationRegistry = instance.value

    }
}
