/*
 * Maps an index to keyOf applied to that list element; out-of-range indices throw.
 */
package app.chatroom.pop

class IndexedMediaKeyMapper constructor(
    private val keyOf: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = keyOf.invoke(items[index])
}
