/*
 * Computes the channel name lazily on first use and caches it, with TextUtils2.orDefault supplying
 * "other" as the fallback.
 */
package app.config2

import app.core.AppContextHolder
import app.monitor.TextUtils2
import u7.g_2

object ChannelProvider {

    private val channel by lazy {
        val name = g_2.b(AppContextHolder.application)
        TextUtils2.orDefault(name) { "other" }
    }

    fun channel(): String = channel
}
