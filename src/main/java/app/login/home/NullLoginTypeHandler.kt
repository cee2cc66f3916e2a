/*
 * Function object that ignores its argument and always returns null.
 */
package app.login.home

object NullLoginTypeHandler : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
