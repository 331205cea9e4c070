/*
 * Coordinates preset storage, shortcut ordering and volume control behind MainUsecaseApi. Adding,
 * removing or reordering a preset writes to PresetRepository first and then calls refreshAll. On
 * newer Android versions refreshAll starts a collector that passes each emission of
 * observeLast4Presets to ShortcutManagerApi.reorder.
 */
package app.timer.usecase

import android.os.Build
import app.timer.api.ShortcutManagerApi
import app.timer.api.PresetRepository
import app.timer.api.VolumeController
import app.util.Toaster
import app.timer2.Preset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import util.runtime.createJob

class MainUsecase(
    private val repository: PresetRepository,
    private val reorderer: ShortcutManagerApi,
    private val volumeController: VolumeController,
) : MainUsecaseApi {

    /**
     * Sets the music stream to half its maximum volume (VolumeController.halveVolume()).
     */
    override fun halveVolume() {
        volumeController.halveVolume()
    }
    override suspend fun addPreset(preset: Preset) {
        repository.addPreset(preset)
        refreshAll()
    }
    override suspend fun removePreset(preset: Preset) {
        repository.removePreset(preset)
        refreshAll()
    }

    override fun getVolume(): Int {
        return volumeController.volume
    }

    override fun observePresets(): Flow<List<Preset>> {
        return repository.observePresets()
    }
    override suspend fun changeOrderPresets(orderedList: List<Preset>) {
        // Only presets whose order differs from their list index are changed in place and sent.
        // For example, [A(0), C(2), B(1)] sends C with order 1 and B with order 2.
        val updatedPresets = orderedList.mapIndexedNotNull { i, it ->
            if (it.order != i.toLong()) {
                it.also {
                    it.order = i.toLong()
                }
            } else null
        }
        repository.changeOrderPresets(updatedPresets)
        refreshAll()
    }

    override suspend fun refresh(){
        refreshAll()
    }
    private fun refreshAll() {
        Toaster.showShortCenteredToast("refresh")
        // Shortcut reordering runs only on API level 25 (N_MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            // The collector runs in a new scope with a parentless job, so it is not tied to the
            // caller's coroutine or cancelled with it.
            CoroutineScope(createJob()).launch{
                repository.observeLast4Presets().collect {
                    reorderer.reorder(it)
                }
            }
        }
    }
}
