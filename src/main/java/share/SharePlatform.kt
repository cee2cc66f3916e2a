/*
 * Share targets a dispatcher can hold factories for, each with a readable description label.
 */
package share

enum class SharePlatform(val description: String) {
    Facebook("facebook"),
    TwitterTweet("tweet(twitter)"),
    TwitterMessage("message(twitter)"),

    CopyLink("copyLink"),
    Album("album"),
    Wechat("wechat"),
    WechatMoments("wechatMoments"),

    Origin("system");
}
