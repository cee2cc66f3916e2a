/*
 * Holds the debug flag, app id, channel and context used to start crash reporting.
 */
package app.crash

import android.content.Context

interface CrashConfig {
   val isDebug: Boolean
   val appId: String
   val channel: String
   val appContext: Context
}
