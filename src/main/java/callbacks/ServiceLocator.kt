package callbacks

import java.util.concurrent.ConcurrentHashMap

/** The app's services by type, registered at start by every [ResultHandler] and created on first use. */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Lazy<*>>()

    fun getInstance(): ServiceLocator = this

    fun <T> register(apiCls: Class<T>, impl: Lazy<T>) {
        services[apiCls] = impl
    }

    fun <T> get(apiCls: Class<T>): T = getTypeService(apiCls)

    inline fun <reified T> get(): T = get(T::class.java)

    fun <T> getTypeService(apiCls: Class<T>): T {
        val service = services[apiCls] ?: throw IllegalStateException("No service registered for ${apiCls.name}")
        return apiCls.cast(service.value)
    }
}
