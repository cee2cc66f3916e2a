/*
 * Helpers for building H5 URLs and logging under feature:home.
 */
package app.home

import app.config2.AppEnvironment
import logging.LogManager

object HomeUtils {

    /**
     * Example: "/task" becomes h5BizHost + "/#/task", and anything starting with http passes
     * through unchanged.
     */
    fun String.toFullUrl(): String {
        // 如果是完整链接，直接返回
        return if (!this.startsWith("http")) {
            val baseUrl = AppEnvironment.current().h5BizHost
            "$baseUrl/#$this"
        } else {
            this
        }
    }

    fun logHomeMessage(mgs: String) {
        LogManager.getLogger().log("feature:home", mgs)
    }
}
