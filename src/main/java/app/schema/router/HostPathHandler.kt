/*
 * Base class for handlers that match a URI by its host and an optional first path segment. matches
 * rejects non-hierarchical URIs and compares the scheme with SchemaRouter.host, so
 * SchemaRouter.init must run first. It then calls matchesPath, which subclasses can override.
 */
package app.schema.router

import android.net.Uri

abstract class HostPathHandler(val host: String, val path: String?) : SchemaHandler() {
    final override fun matches(uri: Uri): Boolean {
        if (!uri.isHierarchical) {
            return false
        }
        return uri.scheme == SchemaRouter.host && matchesPath(uri)
    }

    open fun matchesPath(uri: Uri): Boolean {
        if (host != uri.host) {
            return false
        }
        // A null or empty path accepts any path, so host "x" with path null matches both x/a and a
        // bare x.
        if (!path.isNullOrEmpty() && path != uri.pathSegments.firstOrNull()) {
            return false
        }
        return true

    }
}
