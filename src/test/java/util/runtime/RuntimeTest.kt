/*
 * Pins small runtime helpers by their results: reading system properties with a default, copying
 * into an array a collection whose size and iteration disagree, ArrayIterator and ClassReference,
 * the close cause of a channel cancelled for a failed consumer, running a block against a
 * ScopeCoroutine, and a job handle made from a parent. Each test calls the helper directly and
 * checks the returned value, the thrown type or the channel's close cause.
 */
package util.runtime

import coroutines.ScopeCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.*
import org.junit.Test

class RuntimeTest {
    /** Reports [size] while its iterator yields [items], as a collection changed during the copy. */
    private class Changing(override val size: Int, val items: List<String>) : AbstractCollection<String>() {
        override fun iterator() = items.iterator()
    }

    @Test
    fun propertiesAreReadWithDefaultRangeAndFormatChecks() {
        val key = "runtime.test.prop"
        // Clearing first makes the default 7 come back whatever an earlier run left set.
        System.clearProperty(key)
        assertEquals(7, parseIntProperty(key, 7))
        System.setProperty(key, "12")
        assertEquals(12L, parseLongProperty(key, 7))
        // Hex text and a value above Int.MAX_VALUE (2147483647) must both throw
        // IllegalStateException instead of falling back to the default.
        for (bad in listOf("0x10", "3000000000")) {
            System.setProperty(key, bad)
            assertThrows(IllegalStateException::class.java) { parseIntProperty(key, 7) }
        }
        // Cleared again so the property does not reach other tests in the same JVM.
        System.clearProperty(key)
    }

    @Test
    fun toObjectArrayFollowsACollectionThatChangesSize() {
        val abc = listOf("a", "b", "c")
        // Size 1 with three items still copies all three, and size 3 with one item gives an array
        // of one, not one padded with nulls.
        assertArrayEquals(arrayOf("a", "b", "c"), Changing(1, abc).toObjectArray())
        assertArrayEquals(arrayOf("a"), Changing(3, listOf("a")).toObjectArray())
        val into = arrayOf<Any?>("x", "x", "x")
        // A big enough target is reused: one item goes into slot 0, the slot after it is set to
        // null, and slot 2 keeps its "x".
        assertSame(into, Changing(2, listOf("a")).toObjectArray(into))
        assertArrayEquals(arrayOf("a", null, "x"), into)
        @Suppress("UNCHECKED_CAST")
        val grown = Changing(2, abc).toObjectArray(arrayOfNulls<String>(1) as Array<Any?>)
        assertEquals(Array<String>::class.java, grown.javaClass)
        assertArrayEquals(arrayOf("a", "b", "c"), grown)
    }

    @Test
    fun iteratorAndClassReference() {
        val it = ArrayIterator(arrayOf(1, 2))
        assertEquals(listOf(1, 2), listOf(it.next(), it.next()))
        assertThrows(NoSuchElementException::class.java) { it.next() }
        // The failed next leaves the index at 2, the array's size.
        assertEquals(2, it.index)
        val ref = ClassReference(String::class.java, "a")
        // Equality must follow only the Java class; the second argument plays no part.
        assertEquals(ref, ClassReference(String::class.java, "b"))
        assertNotEquals(ref, ClassReference(Int::class.java, "a"))
        assertEquals("class java.lang.String (Kotlin reflection is not available)", ref.toString())
    }

    @Test
    fun cancelConsumedWrapsAFailure() {
        val boom = RuntimeException("boom")
        // A plain failure must be wrapped in a CancellationException whose cause is that failure,
        // while a CancellationException passed in becomes the close cause unchanged.
        val ch = Channel<Int>(1).also { cancelConsumed(it, boom) }
        val cause = ch.tryReceive().exceptionOrNull()!!
        assertTrue(cause is CancellationException)
        assertEquals("Channel was consumed, consumer had failed", cause.message)
        assertSame(boom, cause.cause)
        val own = CancellationException("own")
        assertSame(own, Channel<Int>(1).also { cancelConsumed(it, own) }.tryReceive().exceptionOrNull())
    }

    @Test
    fun runLockedBlockReturnsRethrowsOrSuspends() {
        var got: Result<Int>? = null
        val sink = Continuation<Int>(EmptyCoroutineContext) { got = it }
        // The block receives the value and a continuation, and a plain return value is handed back
        // as the call's result.
        assertEquals(21, runLockedBlock(ScopeCoroutine(sink), 20) { v: Int, _: Continuation<Int> -> v + 1 })
        assertThrows(IllegalStateException::class.java) {
            runLockedBlock(ScopeCoroutine(sink), 0) { _: Int, _: Continuation<Int> -> error("fail") }
        }
        // When the block returns COROUTINE_SUSPENDED the call returns it too, and resuming the
        // saved continuation later delivers 9 to sink.
        var saved: Continuation<Int>? = null
        assertSame(COROUTINE_SUSPENDED, runLockedBlock(ScopeCoroutine(sink), 0) { _: Int, c: Continuation<Int> ->
            saved = c
            COROUTINE_SUSPENDED
        })
        saved!!.resumeWith(Result.success(9))
        assertEquals(9, got!!.getOrNull())
    }

    @Test
    fun emptyHandleIsAnActiveJobWithoutParent() {
        val parent = Job()
        val handle = createJob(parent)
        // Cancelling the parent must leave the handle active, and complete() must still return
        // true.
        parent.cancel()
        assertTrue(handle.isActive)
        assertTrue(handle.complete())
    }
}
