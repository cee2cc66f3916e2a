/*
 * Lets a count be carried either as a nullable Int in BoxedCount or as a non-null Int in
 * PrimitiveCount.
 */
package app.chatroom.pop

sealed class CountValue {
    class BoxedCount(val count: Int?) : CountValue()
    class PrimitiveCount(val count: Int) : CountValue()
}
