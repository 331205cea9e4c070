/*
 * Checks that MainUsecase sends the repository only the presets whose order changed, each with its
 * new position. The repository is the component's own, with changeOrderPresets overridden to
 * record what it receives. The process-wide database singleton is cleared before and after each
 * test, so every test opens its own database.
 */
package app.timer.usecase

import app.di.AppBaseApplication
import app.di.AppComponent
import app.timer.api.PresetRepository
import app.timer2.Preset
import com.norretia.intervaltimer.data.db.IntervalTimerDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainUsecaseTest {

    @Before
    @After
    fun freshDatabase() {
        IntervalTimerDatabase.instance = null
    }

    @Test
    fun changeOrderPresetsSendsOnlyMovedPresets() = runBlocking {
        val component = (RuntimeEnvironment.getApplication() as AppBaseApplication).generatedComponent() as AppComponent
        val sent = mutableListOf<List<Preset>>()
        val repository = object : PresetRepository by component.presetRepositoryProvider.get() {
            // Copies are recorded so that later changes to the same Preset objects cannot alter
            // what was sent.
            override suspend fun changeOrderPresets(presets: List<Preset>) { sent += presets.map { it.copy() } }
        }
        val useCase = MainUsecase(repository, component.shortcutManagerProvider.get(), component.volumeControllerProvider.get())
        val (a, b, c) = listOf("A", "B", "C").mapIndexed { i, t -> Preset(id = i + 1L, title = t, order = i.toLong()) }
        // a stays at position 0, so it is not sent; c moves from order 2 to 1 and b from 1 to 2,
        // so only those two are sent.
        useCase.changeOrderPresets(listOf(a, c, b))
        // The identical second call records an empty list, because the orders already match the
        // positions after the first call.
        useCase.changeOrderPresets(listOf(a, c, b))
        assertEquals(listOf(listOf(c.copy(order = 1), b.copy(order = 2)), emptyList()), sent)
    }
}
