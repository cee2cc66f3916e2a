/*
 * Ignores its argument and always returns null; MediaRowBuilder uses it for content types.
 */
package app.chatroom.pop

object NullMediaKeyFactory : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
