/*
 * Room migration from schema version 1 to 2 that alters the preset table in place.
 */
package app.gartavel

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {

    /**
     * Version 2 adds tp_order, the position of a preset in the list; existing rows start at 0.
     */
    @JvmField
    val MIGRATION: Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite needs the DEFAULT to add a NOT NULL column to a table that already has rows.
            db.execSQL("ALTER TABLE `timer_preset_table` ADD COLUMN `tp_order` INTEGER NOT NULL DEFAULT 0")
        }
    }
}
