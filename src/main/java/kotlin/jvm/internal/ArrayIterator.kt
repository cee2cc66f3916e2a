/*
 * Walks an array by index.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * An iterator over an array of objects.
 */
private class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed next leaves index at array.size and hasNext stays
            // false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
