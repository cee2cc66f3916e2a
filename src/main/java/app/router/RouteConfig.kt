package app.router

import android.app.Activity
import android.content.Intent

/**
 * Route, ProtocolPage and ExternalAgreement all open pages and build intents through this.
 */
interface RouteConfig {
    /**
     * 启动指定 URL 的页面
     *
     * @param activity 当前 Activity
     * @param url 要启动的 URL
     */
    fun launch(activity: Activity, url: String)

    // 基础path
    val basePath: String

    /**
     * 根据URL生成对应的Intent
     *
     */
    fun createIntent(activity: Activity, url: String): Intent

    // 基础 URL
    val baseUrl: String
}
