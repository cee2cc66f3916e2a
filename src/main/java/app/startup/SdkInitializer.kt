/*
 * Starts the crash reporter and app services, and re-runs that setup on refresh. refresh posts
 * initSdk to the main looper, runs analytics, push and login-handler reset at once, then runs
 * initServices either immediately or through the same handler, and finally asks each collected
 * AccountServiceImpl to set up push with the same force flag. If refresh is called on the main
 * thread, both posted blocks run only after it returns, in the order they were posted.
 */
package app.startup

import android.content.Context
import android.os.Handler
import android.os.Looper
import analytics.AnalyticsManager
import app.account.AccountServiceImpl
import app.core.AppConfig
import app.core.AppContextHolder
import app.crash.CrashConfig
import app.crash.CrashReporter
import app.environment.AppEnvironment
import app.environment.EnvironmentHolder
import app.home.tabs2.HomeNavigator
import app.login.LoginHandlerRegistry
import app.oaid.OaidLoader
import app.push2.PushHelper
import app.service.ServiceRegistry
import account.AccountService
import callbacks.ServiceLocator

object SdkInitializer {

    val mainHandler = Handler(Looper.getMainLooper())

    fun initSdk() {
        CrashReporter.init(object : CrashConfig {
            // Read on each access, so crash reporting follows the current testing flag.
            override val isDebug get() = AppConfig.testing
            // This is a getter, so testing is read again on each access.
            override val appId get() = if (AppConfig.testing) "YOUR_CRASH_DEBUG_APP_ID" else "YOUR_CRASH_RELEASE_APP_ID"
            override val channel get() = ""
            override val appContext: Context get() = AppContextHolder.application
        })
    }

    fun initServices() {
        EnvironmentHolder.setConfig(SdkInitializerConfig())
        OaidLoader.initOaid()
    }

    fun refresh(force: Boolean) {
        val handler = mainHandler

        handler.post {
            initSdk()
        }
        AnalyticsManager.init()
        PushHelper.init()
        LoginHandlerRegistry.clear()
        if (force) {
            ServiceLocator.get(HomeNavigator::class.java).reset()
        }
        // With no logged-in user, or when forced, services start before push setup below;
        // otherwise they are queued on the main thread.
        if (force || ServiceLocator.get(AccountService::class.java).user == null) {
            initServices()
        } else {
            // 已登录且非强制刷新时，放到主线程队列中稍后执行
            handler.post { initServices() }
        }
        ServiceRegistry.collect(AccountServiceImpl::class.java)
            .forEach {
                it.initPush(force)
            }
    }


    /**
     * Environment handed to EnvironmentHolder; its debug flag mirrors AppConfig.testing on each
     * call.
     */
    class SdkInitializerConfig : AppEnvironment {
        override fun isDebugBuild() = AppConfig.testing
        override val versionName get() = "YOUR_APP_KEY"
        override val appContext: Context get() = AppContextHolder.application
    }
}
