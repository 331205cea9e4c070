/*
 * Exposes two nullable boolean flags from a Preferences DataStore as Flows. Each flow emits null
 * until its key has been written, and emits again whenever any preference in the store changes.
 */
package app.timer

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.timer.api.PresetFlagsSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PresetFlagsStore(
    private val dataStore: DataStore<Preferences>
) : PresetFlagsSource {

    val editPresetShowed: Flow<Boolean?> =
        dataStore.data.map { preferences -> preferences[editPresetShowedKey] }

    val addPresetShowed: Flow<Boolean?> =
        dataStore.data.map { preferences -> preferences[addPresetShowedKey] }

    companion object {
        /**
         * Keeping the keys public lets code that writes these flags use the same entries these
         * flows read.
         */
        val editPresetShowedKey = booleanPreferencesKey("edit_preset_showed")
        val addPresetShowedKey = booleanPreferencesKey("add_preset_showed")
    }
}
