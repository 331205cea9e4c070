/*
 * Room-backed preset repository: each write maps a Preset to an entity before calling the DAO, and
 * each read maps the DAO's flows back, so callers see only domain Presets.
 */
package app.timer

import app.mapper.PresetMapper
import app.timer2.Preset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import gartavel.PresetDao

class PresetRepositoryImpl(
    private val presetDao: PresetDao,
    private val presetMapper: PresetMapper
) : app.timer.api.PresetRepository {

    /**
     * Insert and update both upsert, so inserting an existing preset replaces it instead of
     * failing.
     */
    override suspend fun addPreset(preset: Preset) {
        presetDao.upsert(presetMapper.toEntity(preset))
    }

    override suspend fun updatePreset(preset: Preset) {
        presetDao.upsert(presetMapper.toEntity(preset))
    }

    override suspend fun removePreset(preset: Preset) {
        presetDao.delete(presetMapper.toEntity(preset))
    }

    /**
     * Writes the whole list in one updateAll call, so each preset's order value is stored as the
     * caller set it.
     */
    override suspend fun changeOrderPresets(presets: List<Preset>) {
        presetDao.updateAll(presets.map(presetMapper::toEntity))
    }

    /**
     * Emits null while no preset has this id, for example after it is deleted.
     */
    override fun getPreset(id: Long): Flow<Preset?> =
        presetDao.observeById(id).map { entity -> entity?.let { presetMapper.toPreset(it) } }

    /**
     * Each DAO emission is mapped in full, so a change to any row yields a new complete list.
     */
    override fun observePresets(): Flow<List<Preset>> =
        presetDao.observeAll().map { presetMapper.toPresets(it) }

    override fun observeLast4Presets(): Flow<List<Preset>> =
        presetDao.observeLast4().map { presetMapper.toPresets(it) }
}
