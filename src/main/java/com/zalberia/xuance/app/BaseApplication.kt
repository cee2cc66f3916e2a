/*
 * onCreate stores the application in AppContextHolder first and registers activity tracking. It
 * then passes config objects to the analytics, push and OAID SDKs, and runs the init tasks last,
 * after every SDK has its config.
 */
package com.zalberia.xuance.app

import android.app.Application
import android.content.Context
import analytics.AnalyticsConfig
import analytics.AnalyticsManager
import app.activity.ActivityTracker
import app.config2.AppPreferences
import app.config2.ChannelProvider
import app.core.AppConfig
import app.core.AppContextHolder
import app.oaid.OaidConfig
import app.oaid.OaidLoader
import app.oaid.OaidStorage
import app.push2.PushHelper
import app.push2.PushInitConfig
import app.push2.PushVendor
import app.thirdparty.TaskRunner
import logging.LogManager
import oaid.upload.OaidUploader

/**
 * The app's start: holds the application, tracks activities, hands the analytics, push and OAID
 * SDKs their settings, then runs the init tasks.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        ActivityTracker.register()
        AnalyticsManager.preInit(AppAnalyticsConfig(this))
        PushHelper.preInit(AppPushInitConfig(this))
        OaidLoader.setConfig(AppOaidConfig(this))
        TaskRunner.runTasks()
    }

    /**
     * These values are getters, so each read asks AppConfig and ChannelProvider again rather than
     * keeping the values from construction.
     */
    private class AppAnalyticsConfig(override val context: Context) : AnalyticsConfig {
        override val isDebug: Boolean get() = AppConfig.debug
        override val appKey: String get() = "YOUR_UMENG_APP_KEY"
        override val channel: String get() = ChannelProvider.channel()
    }

    private class AppPushInitConfig(override val context: Context) : PushInitConfig {
        override fun log(message: String) {
            LogManager.d("push", message)
        }

        /**
         * Push tokens are only logged together with their vendor's display name.
         */
        override fun reportToken(vendor: PushVendor, data: String) {
            LogManager.i("push", "token ${vendor.displayName()} $data")
        }
    }

    private class AppOaidConfig(override val appContext: Context) : OaidConfig {
        /**
         * OAID loading is switched on in every build.
         */
        override fun isEnabled(): Boolean = true

        // No MSA certificate ships with the app, so OaidLoader stops after the failed cert init.
        override fun getCert(): String = ""

        override fun getStorage(): OaidStorage = object : OaidStorage {
            // A null preference reads as empty text rather than null.
            override fun read(): String = AppPreferences.deviceOAID.orEmpty()

            override fun saveOaid(oaid: String) {
                AppPreferences.deviceOAID = oaid
            }
        }

        override fun log(msg: String) {
            LogManager.d("oaid", msg)
        }

        /**
         * Each OAID obtained is logged with its fetch time in milliseconds, then handed to
         * OaidUploader.uploadIfNeed.
         */
        override fun reportOaid(oaid: String, cost: Long) {
            LogManager.i("oaid", "oaid $oaid, cost $cost ms")
            OaidUploader.uploadIfNeed(oaid)
        }

        override fun reportError(msg: String) {
            LogManager.e("oaid", msg)
        }
    }
}
