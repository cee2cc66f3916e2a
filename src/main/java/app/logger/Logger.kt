package app.logger

/** Where log calls can be planted: a [Tree] receives every call with its priority (android.util.Log levels). */
object Logger {
    abstract class Tree {
        abstract fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
    }
}
