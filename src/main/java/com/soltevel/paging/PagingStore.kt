/*
 * Holds the models in a mutable list and reports each insert, removal or clear as a
 * ListUpdateCallback range. Callbacks fire after the list has changed, in the order they were
 * registered.
 */
package com.soltevel.paging

import androidx.recyclerview.widget.ListUpdateCallback

/** The models behind a paging adapter or page list; each change is reported to the registered callbacks. */
class PagingStore<Model> {
    private val items = mutableListOf<Model>()
    private val callbacks = mutableListOf<ListUpdateCallback>()

    fun registerCallback(callback: ListUpdateCallback) {
        callbacks.add(callback)
    }

    fun count(): Int = items.size

    fun get(index: Int): Model? = items.getOrNull(index)

    /**
     * Returns a copy, so callers can't change the store in a way that skips the callbacks.
     */
    fun getItems(): List<Model> = items.toList()

    fun add(model: Model) {
        insertAll(items.size, listOf(model))
    }

    fun insert(index: Int, model: Model) {
        insertAll(index, listOf(model))
    }

    fun insertAll(index: Int, models: List<Model>) {
        // Skipping an empty list avoids calling onInserted with a count of 0.
        if (models.isEmpty()) return
        items.addAll(index, models)
        callbacks.forEach { it.onInserted(index, models.size) }
    }

    fun removeAt(index: Int) {
        items.removeAt(index)
        callbacks.forEach { it.onRemoved(index, 1) }
    }

    fun clear() {
        val count = items.size
        if (count == 0) return
        items.clear()
        callbacks.forEach { it.onRemoved(0, count) }
    }

    fun setAll(models: List<Model>) {
        // Replacing 3 items with 2 reports onRemoved(0, 3), then onInserted(0, 2).
        clear()
        insertAll(0, models)
    }
}
