/*
 * Exposes an AppStatistics instance to Compose through a static composition local, and
 * AppStatisticLocal gives screens a named way to reach it.
 */
package app.binding

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.monitor.ProxyHandlers
import java.lang.reflect.Proxy

/**
 * With no provided value, readers get a java.lang.reflect.Proxy that routes every call to
 * ProxyHandlers.handler.
 */
val LocalAppStatistics: ProvidableCompositionLocal<AppStatistics> = staticCompositionLocalOf {
    // 使用动态代理默认实例
    Proxy.newProxyInstance(
        AppStatistics::class.java.classLoader,
        arrayOf(AppStatistics::class.java),
        ProxyHandlers.handler
    ) as AppStatistics
}

/** The name the screens read [LocalAppStatistics] under. */
object AppStatisticLocal {
    val localAppStatistics get() = LocalAppStatistics
    val current: AppStatistics @androidx.compose.runtime.Composable get() = LocalAppStatistics.current
}
