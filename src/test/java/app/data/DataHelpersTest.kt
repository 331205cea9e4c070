/*
 * Robolectric tests for DataHelpers. They cover building a Bundle from key-value pairs, making a
 * Preferences key, one query and one transaction dispatcher per Room database, a single ViewModel
 * scope cancelled on clear, and rethrowing corruption. The Room test uses an in-memory database
 * and closes it at the end.
 */
package app.data

import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.util.Size
import android.util.SizeF
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import com.norretia.intervaltimer.data.db.IntervalTimerDatabase
import java.util.Date
import java.util.Objects
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataHelpersTest {
    /**
     * Has a no-argument constructor, so NewInstanceFactory can create it.
     */
    class Plain : ViewModel()

    @Test
    fun toBundleStoresEachKindAndRejectsOthers() {
        val values = listOf(true, 1.toByte(), 'c', 1.0, 1f, 1, 1L, 1.toShort(), Bundle(), "s", Uri.EMPTY,
            booleanArrayOf(true), byteArrayOf(1), charArrayOf('c'), doubleArrayOf(1.0), floatArrayOf(1f),
            intArrayOf(1), longArrayOf(1), shortArrayOf(1), arrayOf(Uri.EMPTY), arrayOf("a"),
            arrayOf<CharSequence>(StringBuilder("c")), arrayOf(1), Date(0), Binder(), Size(1, 2), SizeF(1f, 2f), null)
        val bundle = DataHelpers.toBundle(*values.mapIndexed { i, v -> "$i" to v }.toTypedArray())
        /**
         * deepEquals compares arrays by contents. The failure message is the index, so "11" points
         * at the boolean array.
         */
        values.forEachIndexed { i, v -> assertTrue("$i", Objects.deepEquals(v, bundle.get("$i"))) }
        /**
         * get returns null for a missing key too, so containsKey checks that the trailing null was
         * really stored.
         */
        assertTrue(bundle.containsKey("${values.lastIndex}"))
        /**
         * Both a plain Any and an array of Any must be rejected.
         */
        assertThrows(IllegalArgumentException::class.java) { DataHelpers.toBundle("k" to Any()) }
        assertThrows(IllegalArgumentException::class.java) { DataHelpers.toBundle("k" to arrayOf(Any())) }
        assertEquals(intPreferencesKey("volume"), DataHelpers.keyOf<Int>("volume"))
    }

    @Test
    fun roomDispatchersAreOneEachPerDatabase() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), IntervalTimerDatabase::class.java).build()
        with(DataHelpers) {
            val query = db.getQueryDispatcher()
            assertSame(query, db.getQueryDispatcher())
            assertSame(db.getTransactionDispatcher(), db.getTransactionDispatcher())
            // Each dispatcher is stable across calls, and the two are distinct objects.
            assertNotSame(query, db.getTransactionDispatcher())
            // Work on the query dispatcher must run on a thread whose name starts with
            // arch_disk_io.
            assertTrue(runBlocking(query) { Thread.currentThread().name }.startsWith("arch_disk_io"))
        }
        db.close()
    }

    @Test
    fun viewModelScopeIsOneScopeCancelledOnClear() {
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[Plain::class.java]
        val scope = with(DataHelpers) { vm.viewModelScope }
        assertSame(scope, with(DataHelpers) { vm.viewModelScope })
        assertTrue(scope.isActive)
        // Clearing the store clears the ViewModel, which must cancel its scope.
        store.clear()
        assertFalse(scope.isActive)
    }

    @Test
    fun corruptionIsRethrown() {
        val ex = CorruptionException("bad")
        // The same exception must escape, not a wrapped one.
        assertSame(ex, runCatching { runBlocking { DataHelpers().handleCorruption(ex) } }.exceptionOrNull())
    }
}
