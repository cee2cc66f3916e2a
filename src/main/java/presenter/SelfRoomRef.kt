package presenter

/** A fixed value shared with presenters through their inject params (e.g. whether the room is the user's own, an item position). */
class SelfRoomRef<T>(val value: T) {

    fun get(): T = value
}
