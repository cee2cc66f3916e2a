package wechat

/** What goes to WeChat: a link, a mini-program page or an image, to a chat (friend/session) or to Moments. */
sealed class ShareRequest {
    class Link(val link: String, val title: String, val desc: String, val toFriend: Boolean) : ShareRequest()

    class MiniApp(
        val link: String,
        val title: String,
        val desc: String,
        val miniAppId: String,
        val miniAppPath: String,
        val miniProgramType: Int,
    ) : ShareRequest()

    class Image(val title: String, val imagePath: String, val toSession: Boolean) : ShareRequest()
}
