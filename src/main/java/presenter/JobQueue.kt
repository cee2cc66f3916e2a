package presenter

/**
 * Blocks run together by [cancelAll] (job cancellations and teardown actions). A block added with a
 * key replaces, and first runs, the block held under the same key.
 */
class JobQueue {
    private val blocks = mutableListOf<() -> Unit>()
    private val keyed = linkedMapOf<Any, () -> Unit>()

    fun add(block: () -> Unit) {
        blocks.add(block)
    }

    fun addWithKey(block: () -> Unit, key: Any) {
        keyed.put(key, block)?.invoke()
    }

    fun cancelAll() {
        val all = blocks.toList() + keyed.values.toList()
        blocks.clear()
        keyed.clear()
        all.forEach { it() }
    }
}
