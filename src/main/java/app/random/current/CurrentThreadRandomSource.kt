/*
 * Draws from ThreadLocalRandom.current() on every call, so each thread uses its own generator
 * without storing one here.
 */
package app.random.current

import app.random.AbstractRandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class CurrentThreadRandomSource : AbstractRandomSource() {
    override fun getAbstractRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
