/*
 * Iterates an array in order and turns an out-of-range read into NoSuchElementException.
 */
package util.runtime

import java.util.NoSuchElementException

internal class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {
    var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed next() leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
