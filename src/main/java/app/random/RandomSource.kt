/*
 * Declares an integer source with two shared instances. DEFAULT forwards each nextInt to SECURE,
 * which comes from SecureRandomFactory's default random and is read only when nextInt is called.
 */
package app.random

import app.platform.SecureRandomFactory
import java.io.Serializable

abstract class RandomSource {
    abstract fun nextInt(): Int

    internal class DefaultRandomSource : RandomSource(), Serializable {
        override fun nextInt(): Int {
            return SECURE.nextInt()
        }
    }

    companion object {
        val DEFAULT: RandomSource = DefaultRandomSource()
        val SECURE: RandomSource = SecureRandomFactory.instance.defaultRandom()
    }
}
