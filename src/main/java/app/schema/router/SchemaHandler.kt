/*
 * Base class for URI handlers. tryToHandle calls matches, which accepts every URI unless
 * overridden. It runs onMatched only when the URI matched and autoJump is true, and returns the
 * match result either way.
 */
package app.schema.router

import android.app.Activity
import android.net.Uri

abstract class SchemaHandler {
    open fun matches(uri: Uri): Boolean {
        return true
    }

    fun tryToHandle(activity: Activity, uri: Uri, autoJump: Boolean = true): Boolean {
        val matches = matches(uri)
        if (matches && autoJump) {
            onMatched(activity, uri)
        }
        return matches
    }

    abstract fun onMatched(activity: Activity, uri: Uri)
}
