/*
 * Holds one message's sender, target, id and payload, with a summary.
 */
package app.im.push

class ChatMessageRef(
    val sendUid: String,
    val targetUid: String,
    val msgId: String,
    val custom: Any,
) {
    fun describe(): String {
        return "$sendUid -> $targetUid, $msgId"
    }
}
