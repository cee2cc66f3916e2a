/*
 * Function object that ignores its argument and always returns null.
 */
package app.login.home

object NullLoginTypeHandler2 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
