/*
 * Room database at schema version 2, matching the 1-to-2 step in DatabaseMigrations; exportSchema
 * false writes no schema file.
 */
package com.norretia.intervaltimer.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import entity.PresetEntity
import gartavel.PresetDao

/**
 * Room database of the presets. Room's builder instantiates [IntervalTimerDatabase_Impl] by name.
 */
@Database(entities = [PresetEntity::class], version = 2, exportSchema = false)
abstract class IntervalTimerDatabase : RoomDatabase() {

    abstract fun presetDao(): PresetDao

    companion object {
        @JvmField
        val LOCK = Any()

        @JvmField
        @Volatile
        var instance: IntervalTimerDatabase? = null
    }
}
