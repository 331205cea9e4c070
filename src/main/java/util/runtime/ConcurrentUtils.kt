/*
 * Collects runtime helpers for coroutines, lock states, system properties and collection-to-array
 * copying. The Symbol markers and the EMPTY_ states model the locked and unlocked cases.
 * runLockedBlock drives a block against a ScopeCoroutine and reports either its final value or
 * COROUTINE_SUSPENDED. parseIntProperty widens its arguments to Long and delegates to
 * parseLongProperty. Both toObjectArray overloads copy through the iterator, so they tolerate a
 * collection whose size changes during the copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package util.runtime

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.Symbol
import coroutines.COMPLETING_WAITING_CHILDREN
import coroutines.Empty
import coroutines.IncompleteStateBox
import coroutines.ScopeCoroutine

/** Always creates a job without a parent. */
internal fun createJob(parent: Job? = null): CompletableJob {
    return Job(null)
}

internal fun cancelConsumed(channel: ReceiveChannel<*>, cause: Throwable?){
    // A CancellationException cause is passed on unchanged; any other cause is wrapped in a new
    // CancellationException that keeps it as its cause; a null cause cancels with null.
    channel.cancel(cause?.let { cause as? CancellationException ?: CancellationException(
        "Channel was consumed, consumer had failed"
    ).apply { initCause(cause) } }) }

internal val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)
 val UNLOCK_FAIL_MARKER: Symbol = Symbol("UNLOCK_FAIL")
 val LOCKED_MARKER: Symbol = Symbol("LOCKED")
 val UNLOCKED_MARKER: Symbol = Symbol("UNLOCKED")

/** Empty lock state holding the LOCKED_MARKER. */
internal val EMPTY_LOCKED: Empty = Empty(LOCKED_MARKER)

/** Empty lock state holding the UNLOCKED_MARKER. */
internal val EMPTY_UNLOCKED: Empty = Empty(UNLOCKED_MARKER)

/**
 * Runs [block] with [coroutine] as its continuation and returns the completed result,
 * or [COROUTINE_SUSPENDED] when the result is not available yet.
 */
internal fun <T, R> runLockedBlock(
    coroutine: ScopeCoroutine<T>, value: R,
    block: (R, Continuation<T>) -> Any?
): Any? {
    // A thrown exception becomes a CompletedExceptionally result, so it goes through the same
    // completion path as a normal value.
    val result = try {
        block.invoke(value, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val unpackedValue = coroutine.makeCompletingOnce(result)
    // If the coroutine is still waiting for its children, the caller is told to suspend.
    if (unpackedValue === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (unpackedValue is CompletedExceptionally) throw unpackedValue.cause
    // A boxed incomplete state is unwrapped, so the caller receives the underlying value.
    return if (unpackedValue is IncompleteStateBox) unpackedValue.state else unpackedValue
}

/**
 * Reads the system property [key] as an integer, returning [default] when it is not set.
 * Throws if the value cannot be parsed or lies outside [minValue]..[maxValue].
 */
public fun parseIntProperty(key: String, default: Int, minValue: Int = 1, maxValue: Int = Int.MAX_VALUE): Int =
    parseLongProperty(key, default.toLong(), minValue.toLong(), maxValue.toLong()).toInt()


public fun parseLongProperty(
    key: String,
    default: Long,
    minValue: Long = 1,
    maxValue: Long = Long.MAX_VALUE
): Long {
    // A missing property, or one hidden by a SecurityException, returns default without the range
    // check; for example, default 0 with minValue 1 is returned as 0.
    val value = getSystemProperty(key) ?: return default
    // Only base-10 long text is accepted; a value such as "12a" fails with IllegalStateException.
    val longValue = value.toLongOrNull(radix = 10) ?: error("System property '${key}' has unrecognized value '${value}'")
    if (longValue !in minValue..maxValue) {
        error("System property '$key' should be in range $minValue..$maxValue, but is '$longValue'")
    }
    return longValue
}

private fun getSystemProperty(key: String) = try {
    System.getProperty(key)
} catch (e: SecurityException) {
    null
}


internal fun <T> Collection<T>.toObjectArray(): Array<Any?> {
    // Size only sets the first allocation; the iterator decides how many elements are actually
    // copied.
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection grew while copying: enlarge by half
            var newSize = (i * 3 + 1) ushr 1
            // For example, i = 4 gives 13 ushr 1 = 6. When i * 3 + 1 no longer fits in 32 bits,
            // newSize drops to i or below, so it is capped at Int.MAX_VALUE - 2, or
            // OutOfMemoryError is thrown once i has reached that cap.
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // If the iterator ends before size elements, the result is trimmed to the i elements
            // copied.
            return result.copyOf(i)
        }
    }
}

/**
 * Reuses the caller's array when it is large enough, otherwise allocates a new array of the same
 * component type.
 */
@Suppress("UNCHECKED_CAST")
internal fun Collection<*>.toObjectArray(array: Array<Any?>): Array<Any?> {
    val size = size
    if (size == 0) {
        // Empty input writes null at index 0 of a non-empty caller array to mark the end.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    var result = if (size <= array.size) {
        array
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection grew while copying: enlarge by half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // mark the end of the copied elements in the caller's array
                array[i] = null
                return array
            }
            // A grown or newly allocated array is trimmed to the i copied elements.
            return result.copyOf(i)
        }
    }
}
