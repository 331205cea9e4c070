/*
 * Three suspending writes and three observe reads over presets; callers collect the flows rather
 * than query once.
 */
package gartavel

import entity.PresetEntity
import kotlinx.coroutines.flow.Flow

/**
 * Access to timer_preset_table; [PresetDaoImpl] runs the SQL.
 */
interface PresetDao {
    /** Inserts or replaces; an id of 0 gets a new generated id, which is returned. */
    suspend fun upsert(preset: PresetEntity): Long

    suspend fun delete(preset: PresetEntity)

    /**
     * Each element updates the row with its id, all in one transaction.
     */
    suspend fun updateAll(presets: List<PresetEntity>)

    fun observeById(id: Long): Flow<PresetEntity?>

    fun observeAll(): Flow<List<PresetEntity>>

    fun observeLast4(): Flow<List<PresetEntity>>
}
