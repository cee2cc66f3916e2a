/*
 * Copies a collection into an array and treats size only as a first guess. The iterator decides
 * the real length: the array grows by about half when it fills up and is trimmed when fewer
 * elements arrive.
 */
package kotlin.jvm.internal

private val EMPTY = arrayOfNulls<Any>(0)

@JvmName("toArray")
internal fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result

            // For example, i = 10 gives (31) >>> 1 = 15. When the result is not above i, it is
            // clamped to Int.MAX_VALUE - 2, or OutOfMemoryError is thrown if i has already reached
            // that.
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            return result.copyOf(i) // trim to the actual size
        }
    }
}

@JvmName("toArray")
internal fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    // For an empty collection, the caller's array comes back with only slot 0 nulled.
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    // A supplied array that is large enough is filled in place; otherwise a new array of its
    // component type is sized to the collection.
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.getComponentType(), size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result

            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            if (result === array) {
                // The slot after the last element is nulled when the caller's array has room left,
                // as Collection.toArray(T[]) requires.
                array[i] = null // null-terminate
                return array
            }
            return result.copyOf(i) // trim to the actual size
        }
    }
}
