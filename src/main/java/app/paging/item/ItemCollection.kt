package app.paging.item

interface ItemCollection<T> {
    fun count(): Int
}

fun ItemCollection<*>.isEmpty(): Boolean = count() == 0
