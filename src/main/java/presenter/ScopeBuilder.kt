package presenter

/**
 * A mutable holder handed to presenters through their inject params (listeners, styles, views),
 * so that the value can be swapped after injection.
 */
class ScopeBuilder<T>(private var value: T?) {

    fun get(): T? = value

    fun set(value: T?) {
        this.value = value
    }
}
