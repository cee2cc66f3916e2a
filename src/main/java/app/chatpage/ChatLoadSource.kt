/*
 * Lists the five source tags that each ChatPageData emission carries.
 */
package app.chatpage

enum class ChatLoadSource {
    Preload, Receive, Send, Init, Idle
}
