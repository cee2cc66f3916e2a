/*
 * Holds the analytics configuration and starts the Umeng SDK in two steps. preInit stores the
 * config and must run before init, because config is lateinit. init then sets the initialized flag
 * and starts collection with automatic page tracking. events buffers tracked events for debug
 * observers.
 */
package analytics

import app.monitor.CollectScope
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object AnalyticsManager {
    internal lateinit var config: AnalyticsConfig
    internal var initialized = false

    internal val events =
        CollectScope.createSharedFlow<AnalyticsEvent>(capacity = 100, bufferCapacity = 200)

    val isInitialized
        get() = initialized

    fun preInit(config: AnalyticsConfig) {
        UMConfigure.preInit(config.context, config.appKey, config.channel)
        this.config = config
    }

    /**
     * - [MobclickAgent.PageMode.AUTO] 所有页面统计时长，不需要在页面添加 onResume 和 onPause 函数
     */
    fun init() {
        if (config.isDebug)
            UMConfigure.setLogEnabled(true)
        // Set before UMConfigure.init, so EventTracker stops dropping events from this point on.
        this.initialized = true

        UMConfigure.init(
            config.context,
            config.appKey,
            config.channel,
            UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

}
