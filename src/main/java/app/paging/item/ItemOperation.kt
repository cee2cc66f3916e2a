package app.paging.item

import androidx.recyclerview.widget.ListUpdateCallback

/** The item list of a page list; every change is reported to the added callbacks. */
open class ItemOperation<T> : ItemCollection<T> {

    private val items = mutableListOf<T>()
    private val callbacks = mutableListOf<ListUpdateCallback>()

    fun addCallback(callback: ListUpdateCallback) {
        callbacks.add(callback)
    }

    override fun count(): Int = items.size

    fun insert(index: Int, list: List<T>) {
        if (list.isEmpty()) return
        items.addAll(index, list)
        callbacks.forEach { it.onInserted(index, list.size) }
    }

    fun clear() {
        val size = items.size
        if (size == 0) return
        items.clear()
        callbacks.forEach { it.onRemoved(0, size) }
    }

    fun getItems(): List<T> = items.toList()
}
