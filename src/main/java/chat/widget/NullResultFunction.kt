/*
 * A function that ignores its argument and always returns null.
 */
package chat.widget

object NullResultFunction : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = null
}
