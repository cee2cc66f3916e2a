package app.chatroom.pop

// Content type per index: reads the item, but every item shares the null type.
internal class PhotoListAccessor(
    private val list: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index.
        list[index]
        return null
    }
}
