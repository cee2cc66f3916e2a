/*
 * Optional value: None holds nothing, and Some holds a value that can be null if T allows it.
 */
package app.chatroom.pop

sealed class Option<T> {
    class None<T> : Option<T>()
    class Some<T>(val value: T) : Option<T>()
}
