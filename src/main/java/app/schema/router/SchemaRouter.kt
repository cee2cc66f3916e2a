/*
 * Routes URI strings to registered handlers and lets interceptors veto schemas. Call init first:
 * host backs the scheme check in HostPathHandler, and the callback covers routes that no handler
 * matched.
 */
package app.schema.router

import android.app.Activity
import android.net.Uri
import logging.LogManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object SchemaRouter {
    lateinit var host: String
    private var noTargetHandlerCallback: ((uri: String, activity: Activity) -> Unit)? = null

    /**
     * Copy-on-write collections let route iterate while another thread registers handlers, and
     * insertion order sets the order in which handlers are tried.
     */
    val handlers: MutableList<SchemaHandler> = CopyOnWriteArrayList()
    val interceptors = CopyOnWriteArraySet<SchemaInterceptor>()

    fun init(host: String, noTargetHandlerCallback: (uri: String, activity: Activity) -> Unit) {
        this.host = host
        this.noTargetHandlerCallback = noTargetHandlerCallback
    }

    fun interceptSchema(schema: String): Boolean {
        // If several interceptors match, only the earliest added one is logged; the result is true
        // either way.
        val interceptor = interceptors.firstOrNull { it.intercepts(schema) }
        if (null != interceptor) {
            LogManager.logger.info("SchemaManager", "${interceptor.getTag()} intercept $schema")
        }
        return null != interceptor
    }

    fun route(activity: Activity, uriString: String, toastIfNotMatch: Boolean = true): Boolean {
        val uri = Uri.parse(uriString)
        // A non-hierarchical URI such as mailto:x returns false here without calling the no-target
        // callback.
        if (!uri.isHierarchical) return false
        // any stops at the first handler whose tryToHandle returns true, so only that handler's
        // onMatched runs and later handlers are never tried.
        val matches = handlers.any { it.tryToHandle(activity, uri) }
        if (toastIfNotMatch && !matches) {
            noTargetHandlerCallback?.invoke(uriString, activity)
        }
        return matches
    }

    @Synchronized
    fun registerHandlers(vararg schemaHandler: SchemaHandler) {
        handlers.addAll(schemaHandler)
    }
}
