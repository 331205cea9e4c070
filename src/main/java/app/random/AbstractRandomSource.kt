/*
 * Implements nextInt by asking the subclass for a java.util.Random on every call.
 */
package app.random

import java.util.Random

internal abstract class AbstractRandomSource : RandomSource() {
    override fun nextInt(): Int {
        return getAbstractRandom().nextInt()
    }

    abstract fun getAbstractRandom(): Random
}
