/*
 * Sends events to MobclickAgent once AnalyticsManager is initialized and drops them silently
 * before that; in debug mode each event is also pushed onto AnalyticsManager.events.
 */
package analytics

import com.umeng.analytics.MobclickAgent

object EventTracker {
    fun onEvent(key: String, data: Map<String, Any> = emptyMap()) {
        if (AnalyticsManager.isInitialized.not()) return
        // An empty map uses the key-only call, so onEvent("open") sends no parameters.
        if (data.isEmpty())
            MobclickAgent.onEvent(AnalyticsManager.config.context, key)
        else
            MobclickAgent.onEventObject(AnalyticsManager.config.context, key, data)
        if (AnalyticsManager.config.isDebug)
            AnalyticsManager.events.tryEmit(AnalyticsEvent(key, data))
    }
}
