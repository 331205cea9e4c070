/*
 * Tests the Room database through the same provider the app uses. It covers a fresh install, the
 * step from schema 1 to 2, Room's schema check against a hand-made table, and the preset DAO's
 * writes and reads. oldFile writes a database file with plain SQLite before Room ever opens it.
 * The singleton is cleared around each test, so every open builds a new database in that test's
 * data directory.
 */
package com.norretia.intervaltimer.data.db

import android.database.sqlite.SQLiteDatabase
import app.di.AppBaseApplication
import app.di.AppComponent
import entity.PresetEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The database as AppComponent opens it (Room builder, MIGRATION), with PresetDaoImpl on top. */
@RunWith(RobolectricTestRunner::class)
class IntervalTimerDatabaseTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun freshDatabase() {
        IntervalTimerDatabase.instance = null
    }

    private fun open() = ((app as AppBaseApplication).generatedComponent() as AppComponent).databaseProvider.get()

    /** Leaves a database file at [version] holding [table] and one row, as an older app would. */
    private fun oldFile(version: Int, table: String) {
        // A new data directory may have no databases folder yet, so the folder is made first.
        val file = app.getDatabasePath("interval_timer_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE timer_preset_table ($table)")
            execSQL("INSERT INTO timer_preset_table (tp_id, tp_title, tp_repeat_count, tp_before_start, tp_time_work, tp_time_rest) VALUES (7, 'Old', 3, 5, 60, 5)")
            // Room compares this stored version with its own to decide whether to migrate or only
            // validate.
            setVersion(version)
            close()
        }
    }

    /**
     * These are the schema 1 columns: the version 2 columns without tp_order.
     */
    private val v1Columns = "tp_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tp_title TEXT NOT NULL, " +
        "tp_repeat_count INTEGER NOT NULL, tp_before_start INTEGER NOT NULL, tp_time_work INTEGER NOT NULL, tp_time_rest INTEGER NOT NULL"

    @Test
    fun freshInstallOpensAtVersion2() {
        val db = open().openHelper.writableDatabase
        assertEquals(2, db.version)
        // Column 1 of each table_info row is the column name, so this lists the names in table
        // order.
        val columns = db.query("PRAGMA table_info(timer_preset_table)").use { c -> List(c.count) { c.moveToNext(); c.getString(1) } }
        assertEquals(listOf("tp_id", "tp_title", "tp_repeat_count", "tp_before_start", "tp_time_work", "tp_time_rest", "tp_order"), columns)
    }

    @Test
    fun migrationTakesVersion1To2KeepingRows() = runBlocking {
        oldFile(1, v1Columns)
        val database = open()
        // The old row keeps its values and gains order 0 from the migration.
        assertEquals(listOf(PresetEntity(7, "Old", 3, 5, 60, 5, 0)), database.presetDao().observeAll().first())
        assertEquals(2, database.openHelper.readableDatabase.version)
    }

    @Test
    fun schemaCheckRejectsAWrongTable() {
        // The version is already 2, so no migration runs. Room's check sees that tp_title is
        // nullable and throws an IllegalStateException that names the column.
        oldFile(2, v1Columns.replace("TEXT NOT NULL", "TEXT") + ", tp_order INTEGER NOT NULL DEFAULT 0")
        val error = runCatching { open().openHelper.writableDatabase }.exceptionOrNull()
        assertTrue(error.toString(), error is IllegalStateException && "tp_title" in error.message!!)
    }

    @Test
    fun daoInsertsReplacesUpdatesAndDeletes() = runBlocking {
        val dao = open().presetDao()
        val a = PresetEntity(0, "A", 1, 5, 60, 5, 1)
        // upsert returns the row id. a has id 0, so a new row is inserted and its new id is stored
        // back into a.
        a.id = dao.upsert(a)
        val b = PresetEntity(dao.upsert(PresetEntity(0, "B", 2, 0, 30, 10, 0)), "B", 2, 0, 30, 10, 0)
        assertTrue(a.id > 0 && b.id != a.id)
        // The list follows the order column: b has order 0 and a has order 1.
        assertEquals(listOf(b, a), dao.observeAll().first())
        val renamed = a.copy(title = "A2")
        // An upsert with an existing id replaces that row and returns the same id.
        assertEquals(a.id, dao.upsert(renamed))
        assertEquals(renamed, dao.observeById(a.id).first())
        dao.updateAll(listOf(renamed.copy(order = 0), b.copy(order = 1)))
        // After updateAll the orders swap, so the renamed a now comes before b.
        assertEquals(listOf(renamed.copy(order = 0), b.copy(order = 1)), dao.observeAll().first())
        dao.delete(b)
        assertNull(dao.observeById(b.id).first())
        assertEquals(listOf(renamed.copy(order = 0)), dao.observeAll().first())
    }
}
