/*
 * Gives each external agreement page a fixed absolute address and opens it through the shared
 * launcher in RouteConfigHolder.config.
 */
package app.router

import android.app.Activity

/**
 * 外部协议url集合
 */

sealed class ExternalAgreement(open val path: String) {
    val url: String
        get() = this.path

    object UnicomAgreement : ExternalAgreement("https://msv6.wosms.cn/html/oauth/protocol2.html")
    object TelecomAgreement : ExternalAgreement("https://e.189.cn/sdk/agreement/detail.do?hidetop=true")
    object MobileAgreement : ExternalAgreement("https://wap.cmpassport.com/resources/html/contract.html")

    /***
     * 启动函数：根据全局配置实现不同方式的启动协议页面
     */
     open fun open(activity: Activity) {
        /**
         * Throws if RouteConfigHolder.initialize has not run yet, because config is lateinit.
         */
        RouteConfigHolder.config.launch(activity, this.url)
    }
}
