/*
 * Reads the start-up JSON config and copies splash, notification, sign-in and entrance-switch
 * values into HomeConfig. accept runs the three section handlers on config_start_common_para and
 * then reads on_off. When that section is absent, it only applies defaults.
 */
package app.home

import app.imageloader.cacheImage
import app.json.JsonCallback
import app.monitor.getIntOr
import app.monitor.getStringOr
import app.monitor.launchOnMain
import com.google.gson.JsonObject

/**
 * 解析 `config_start_common_para` 与 `on_off`，将关键配置落到 [HomeConfig]。
 */
internal class HomeStartConfigConsumer : JsonCallback {

    /**
     * Returning early skips on_off, so the tarot and lucky switches keep whatever values were
     * stored before.
     */
    override fun accept(jsonObj: JsonObject) {
        val root = jsonObj.get("config_start_common_para") as? JsonObject
        if (root == null) {
            applyDefaults()
            return
        }

        handleSplashImage(root)
        applyNotifyConfig(root)
        applySignInConfig(root)

        // on_off
        val onOff = jsonObj.get("on_off") as? JsonObject
        // A missing or non-object on_off counts as enabled. Missing ai_tarot or lucky
        // keys count as enabled.
        val tarotEnabled = onOff?.getStringOr("ai_tarot") { "1" } ?: "1"
        val luckyEnabled = onOff?.getStringOr("lucky") { "1" } ?: "1"

        HomeConfig.enableTarotEntrance = tarotEnabled == "1"
        HomeConfig.enableLucky = luckyEnabled == "1"
    }

    /**
     * Caching runs inside a main-thread launch, so the URL is stored later, and if caching fails
     * the previously stored URL is kept.
     */
    fun handleSplashImage(root: JsonObject) {
        val splashImageUrl = root.getStringOr("splash_image")
        when {
            splashImageUrl.isNotEmpty() -> {
                launchOnMain {
                    // 图片缓存成功后才记录开屏图地址
                    val cacheSuccess = cacheImage(splashImageUrl)
                    if (cacheSuccess) {
                        HomeConfig.splashImageUrl = splashImageUrl
                    }
                }
            }

            else -> {
                HomeConfig.splashImageUrl = ""
            }
        }
    }

    fun applyNotifyConfig(root: JsonObject) {
        val notifyConfig = root.get("notify_message") as? JsonObject
        val duration = notifyConfig?.let {
            it.getIntOr("push_authorization_popwindow_internal") { 24 }
        } ?: 24
        // Example: an interval of 6 stores 6, while a missing value, 0 or -3 stores 24.
        HomeConfig.reqNotificationDurationHours = if (duration > 0) duration else 24
    }

    fun applySignInConfig(root: JsonObject) {
        // 签到（弹窗）
        val signIn = root.getStringOr("sign_in")
        // An empty sign_in leaves the stored flag untouched, and any value other than open
        // disables the dialog.
        if (signIn.isNotEmpty()) {
            HomeConfig.enableSignInDialog = signIn == "open"
        }
    }

    /**
     * Sign-in and entrance flags are not reset here.
     */
    fun applyDefaults() {
        HomeConfig.splashImageUrl = ""
        HomeConfig.reqNotificationDurationHours = 24
    }
}
