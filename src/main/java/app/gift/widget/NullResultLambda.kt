/*
 * A function that ignores its argument and always returns null.
 */
package app.gift.widget

object NullResultLambda : (Any?) -> Nothing? {
  override fun invoke(p1: Any?) = null
}
