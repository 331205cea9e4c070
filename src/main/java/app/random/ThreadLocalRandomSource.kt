/*
 * Gives each thread its own java.util.Random, which the ThreadLocal creates on that thread's first
 * call and then reuses.
 */
package app.random

import java.util.Random

internal class ThreadLocalRandomSource : AbstractRandomSource() {
    private val storage: RandomStorage

    init {
        storage = RandomStorage()
    }

    override fun getAbstractRandom(): Random {
        return storage.get()!!
    }

    class RandomStorage : ThreadLocal<Random?>() {
        override fun initialValue(): Random? {
            return Random()
        }
    }
}
