// Stand-in for the Kotlin runtime's platform implementations, which pick the default random source
// of the platform (unreachable: internal, and typed with kotlin.random.Random).
package app.platform

import app.random.RandomSource
import app.random.ThreadLocalRandomSource
import app.random.current.CurrentThreadRandomSource

class SecureRandomFactory {
    /** ThreadLocalRandom where the platform has it, else one java.util.Random per thread. */
    fun defaultRandom(): RandomSource = try {
        Class.forName("java.util.concurrent.ThreadLocalRandom")
        CurrentThreadRandomSource()
    } catch (e: ClassNotFoundException) {
        ThreadLocalRandomSource()
    }

    companion object {
        @JvmField
        val instance = SecureRandomFactory()
    }
}
