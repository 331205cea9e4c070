/*
 * Declares a source that hands out its elements of type T through an Iterator.
 */
package iterate

interface ElementSource<T> {
    fun iterator(): Iterator<T>
}
