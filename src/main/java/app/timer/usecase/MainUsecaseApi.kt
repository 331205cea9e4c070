package app.timer.usecase

import app.timer2.GartaVelEntity
import kotlinx.coroutines.flow.Flow

interface MainUsecaseApi {
    fun release()
    suspend fun addPreset(preset: GartaVelEntity)
    suspend fun removePreset(preset: GartaVelEntity)
    fun getPresetCount(): Int
    fun observePresets(): Flow<List<GartaVelEntity>>
    /**
     * Each entity's new position is its index in orderedList.
     */
    suspend fun changeOrderPresets(orderedList: List<GartaVelEntity>)
    suspend fun refresh()
}
