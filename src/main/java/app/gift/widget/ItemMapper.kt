/*
 * Adapts a mapper and a list into an index lookup function.
 */
package app.gift.widget

internal class ItemMapper(
  private val mapper: (Any?) -> Any?,
  private val list: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(p1: Int): Any? = mapper(list[p1])
}
