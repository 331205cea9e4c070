/*
 * Checks that PresetFlagsStore reads its two flags from the preferences DataStore that
 * AppComponent provides. Both flags read null until they are set, and a key written straight into
 * that DataStore shows up in the store's flow. The DataStore keeps a single settings file under
 * the app's datastore directory.
 */
package app.timer

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.di.AppComponent
import com.norretia.intervaltimer.MyApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PresetFlagsStoreTest {

    @Test
    fun flagsAreNullUntilWrittenToTheSettingsStore() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val component = app.generatedComponent() as AppComponent
        val flags = component.presetFlagsSourceProvider.get() as PresetFlagsStore
        assertEquals(null to null, flags.editPresetShowed.first() to flags.addPresetShowed.first())

        // Only the edit key is written, so the add flag must still read null. Each first() takes
        // the value the flow holds at that moment.
        component.dataStoreProvider.get().edit { it[booleanPreferencesKey("edit_preset_showed")] = true }
        assertEquals(true to null, flags.editPresetShowed.first() to flags.addPresetShowed.first())
        assertEquals("settings.preferences_pb", app.filesDir.resolve("datastore").list()!!.single())
    }
}
