package app.chatroom.pop

/**
 * BoxedCount may hold a null count; PrimitiveCount always holds an Int.
 */
sealed class CountValue {
    class BoxedCount(val cnt: Int?) : CountValue()
    class PrimitiveCount(val cnt: Int) : CountValue()
}
