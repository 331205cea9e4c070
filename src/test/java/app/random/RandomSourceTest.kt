/*
 * Checks which Random each source hands out: SECURE gives the calling thread's ThreadLocalRandom,
 * and ThreadLocalRandomSource gives one object per thread.
 */
package app.random

import app.random.current.CurrentThreadRandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test

class RandomSourceTest {
    @Test
    fun defaultDrawsFromTheThreadsSecureSource() {
        val secure = RandomSource.SECURE as CurrentThreadRandomSource
        assertSame(ThreadLocalRandom.current(), secure.getAbstractRandom())
        // DEFAULT must give varied values: 50 draws must produce over 40 distinct ints.
        assertTrue((1..50).map { RandomSource.DEFAULT.nextInt() }.toSet().size > 40)
    }

    @Test
    fun threadLocalSourceKeepsOneRandomPerThread() {
        val source = ThreadLocalRandomSource()
        val mine = source.getAbstractRandom()
        assertSame(mine, source.getAbstractRandom())
        var other: Random? = null
        // Read on a second thread, which must get a different Random from this thread's.
        thread { other = source.getAbstractRandom() }.join()
        assertNotNull(other)
        assertNotSame(mine, other)
    }
}
