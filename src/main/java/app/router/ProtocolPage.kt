/*
 * Builds protocol page addresses by joining the configured basePath and a relative path, then
 * opens them through the shared launcher.
 */
package app.router

import android.app.Activity

/**
 * 协议url集合
 */

sealed class ProtocolPage(open val path: String) {
    /**
     * Recomputed on every read, so it uses the current config.
     */
    val url: String
        get() = RouteConfigHolder.config.basePath + "/" + path


    object PrivacyPolicy : ProtocolPage("protocol/PrivacyPolicy.html")
    object UserAgreement : ProtocolPage("protocol/UserAgreement.html")

    /***
     * 启动函数：根据全局配置实现不同方式的启动协议页面
     */
     open fun open(activity: Activity) {
        RouteConfigHolder.config.launch(activity, this.url)
    }
}
