package app.timer.usecase

import app.timer.api.PresetRepository
import app.timer2.GartaVelEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PresetSourceImpl(
    private val repository: PresetRepository
) : PresetSource{
    override fun getPresetById(id: Long): Flow<GartaVelEntity> {
        // A missing preset becomes a default GartaVelEntity, so collectors never see null.
        return repository.getPreset(id).map { it ?: GartaVelEntity() }
    }

    override suspend fun updatePreset(preset: GartaVelEntity) {
        repository.updatePreset(preset)
    }
}
