/*
 * Exposes the application context, version name and a debug-build check.
 */
package app.environment

import android.content.Context

internal interface AppEnvironment {
    val appContext: Context
    val versionName: String
    fun isDebugBuild(): Boolean
}
