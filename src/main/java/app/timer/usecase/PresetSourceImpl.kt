package app.timer.usecase

import app.timer.api.PresetRepository
import app.timer2.Preset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PresetSourceImpl(
    private val repository: PresetRepository
) : PresetSource{
    override fun getPresetById(id: Long): Flow<Preset> {
        // A missing preset becomes a default Preset, so collectors never see null.
        return repository.getPreset(id).map { it ?: Preset() }
    }

    override suspend fun updatePreset(preset: Preset) {
        repository.updatePreset(preset)
    }
}
