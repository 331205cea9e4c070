/*
 * Checks three things: that createFlow can start at null, that incrementValue loses no update
 * under four racing threads, and that the application's settingsDataStore is one cached store that
 * keeps an edit.
 */
package app.flow

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowSentinelsTest {
    /** The store is one per process: let the next test's application make its own. */
    @After
    fun forgetStore() {
        SettingsModule.dataStoreDelegate.instance = null
    }

    @Test
    fun createFlowKeepsNullAndIncrementLosesNoUpdate() {
        val empty = FlowSentinels.createFlow(null)
        assertNull(empty.value)
        // compareAndSet from null succeeds only because the flow really holds null.
        assertTrue(empty.compareAndSet(null, 1))
        val counter = MutableStateFlow(0)
        (1..4).map { Thread { repeat(10000) { FlowSentinels.incrementValue(counter, 1) } }.apply { start() } }
            .forEach { it.join() }
        // 4 threads × 10000 increments = 40000; any lost concurrent update would leave it lower.
        assertEquals(40000, counter.value)
    }

    @Test
    fun settingsStoreIsOneStoreThatKeepsValues() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val store = app.settingsDataStore
        // A second read must return the very same store object.
        assertSame(store, app.settingsDataStore)
        val volume = intPreferencesKey("volume")
        store.edit { it[volume] = 3 }
        assertEquals(3, store.data.first()[volume])
    }
}
