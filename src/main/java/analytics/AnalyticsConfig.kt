/*
 * Settings read by the analytics setup: context, debug flag, app key and channel.
 */
package analytics

import android.content.Context

interface AnalyticsConfig {
    val context: Context
    val isDebug: Boolean
    val appKey: String
    val channel: String
}
