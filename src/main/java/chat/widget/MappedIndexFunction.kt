/*
 * Looks up an item by position and returns mapper's result for it.
 */
package chat.widget

class MappedIndexFunction(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
