/*
 * Holds home-module settings as properties of an object backed by the key-value store
 * feature_home, each delegated to its own key with an optional default. HomeStartConfigConsumer
 * writes the splash URL, notification interval, sign-in dialog and entrance switches from remote
 * config; other code reads and writes the remaining flags.
 */
package app.home

import preferences.KeyValueStore

/**
 * 首页模块配置（存储名 feature_home）
 * 统一存放，方便管理
 */
object HomeConfig : KeyValueStore("feature_home") {

    /**
     * Written only after the image caches successfully, and reset to an empty string when the
     * config has no splash image.
     */
    var splashImageUrl: String? by stringDelegate("splashImageUrl")

    /**
     * 推送请求弹窗展示间隔时间，单位：小时
     */
    var reqNotificationDurationHours: Int by intDelegate("reqNotificationDurationHours", defaultValue = 24)

    /**
     * 是否启用开屏图
     */
    var enableSplashImage: Boolean by boolDelegate("enableSplashImage", defaultValue = true)

    /**
     * 上次显示通知权限请求弹窗的时间
     */
    var lastShowReqNotificationPop: Long by longDelegate("lastShowReqNotificationPop")

    /**
     * 是否展示过新人引导页
     */
    var isNewUserGuideShown: Boolean by boolDelegate("isNewUserGuideShown")

    /**
     * 占卜入口开关
     */
    var enableTarotEntrance: Boolean by boolDelegate("enableTarotEntrance", defaultValue = true)

    /**
     * 发财入口开关
     */
    var enableLucky: Boolean by boolDelegate("enableLucky", defaultValue = true)

    /**
     * 禁用占卜入口（仅测试使用）
     */
    var disableTarotEntranceDebug: Boolean by boolDelegate("disableTarotEntranceDebug", defaultValue = false)

    var disableQuestionTabDebug: Boolean by boolDelegate("disableQuestionTabDebug", defaultValue = false)

    /**
     * 开启签到弹窗（仅测试使用）
     */
    var enableSignInDebug: Boolean by boolDelegate("enableSignInDebug", defaultValue = true)

    /**
     * 上次签到弹窗展示日期
     */
    var lastSignDialogDate: String? by stringDelegate("lastSignDialogDate", defaultValue = "")

    /**
     * Stays false until remote config sends a non-empty sign_in value, then is true only for
     * "open".
     */
    var enableSignInDialog: Boolean by boolDelegate("enableSignInDialog", defaultValue = false)

}
