package factory

/** Creates the instance a mapping table registers. */
fun interface Factory<T> {
    fun create(): T
}
