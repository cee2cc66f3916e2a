/*
 * Maps an index to the result of mapper applied to the item at that index.
 */
package app.chatroom.pop

internal class ListItemMapper(private val mapper: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = (mapper)((items)[index])
}
