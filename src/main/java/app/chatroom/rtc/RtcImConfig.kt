/*
 * Groups the Agora app id with the IM app key, both as required non-null strings.
 */
package app.chatroom.rtc

class RtcImConfig(
    val agoraAppId: String,
    val imAppKey: String,
)
