/*
 * Drives MyTimerService's timer flows with fake sound, settings and notification parts. It checks
 * each emitted phase, second and repeat count, and each sound played. Flows are collected by
 * coroutines on Dispatchers.Main while the tests advance the paused looper with idleFor.
 * Cancelling the scope's children ends a run, so a new flow can start from the service's
 * timerValue and isPaused.
 */
package com.norretia.intervaltimer.data.service

import android.app.Service
import android.os.Looper
import app.timer.api.AppSettingsApi
import app.timer.api.ForegroundNotifierApi
import app.timer.api.SoundPlayerApi
import app.timer2.Preset
import app.timer2.TimerStat
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The countdown of MyTimerService (gaps/data.md 3.9 and its test vector). The flows are collected on the paused
 * main looper, so their delay(1000) runs on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner::class)
class MyTimerServiceTest {
    private val sounds = mutableListOf<String>()
    private var middleBeep = true
    private val notified = mutableListOf<TimerStat>()
    /**
     * After Robolectric creates the service, its sound player, settings and notifier are replaced
     * with fakes that record what the service asks of them.
     */
    private val service = Robolectric.buildService(MyTimerService::class.java).create().get().apply {
        soundPlayer = object : SoundPlayerApi {
            override fun playSound(name: String) { sounds += name }
        }
        appSettings = object : AppSettingsApi {
            override val askBeforeDelete = true
            // This is a getter rather than a stored value, so a test can turn the middle beep off
            // after the service is built.
            override val beepMiddleTraining get() = middleBeep
        }
        foregroundNotifier = object : ForegroundNotifierApi {
            override fun startForegroundNotification(service: Service, timerStat: TimerStat) { notified += timerStat }
            override fun stopForegroundNotification(service: Service) {}
        }
    }
    /**
     * The preset runs 2 seconds of preparation, then 2 rounds of 4 seconds work and 3 seconds
     * rest: 2 + 2 × 7 = 16 seconds.
     */
    private val preset = Preset(id = 7, title = "Legs", repeatCount = 2, beforeStart = 2, timeWork = 4, timeRest = 3)

    private val looper = shadowOf(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() = scope.cancel()

    private fun TimerStat.text() = "$typeWork:$timerValue:$leftRepeat" + if (pause) " paused" else ""

    /** Collects [flow] on the main looper from now on; each emission as "phase:value:repeats". */
    private fun collect(flow: Flow<TimerStat>) = mutableListOf<String>().also { out -> scope.launch { flow.collect { out += it.text() } } }

    private fun phase(name: String, from: Int, repeats: Int) = (from downTo 1).map { "$name:$it:$repeats" }

    @Test
    fun countdownTicksEachSecondThroughThePhasesWithItsSounds() {
        val out = collect(service.presetStateFlow(preset))
        // The first state arrives at once and then one per second. Fifteen seconds therefore yield
        // the 16 ticks listed below, and Complete follows at second 16.
        looper.idleFor(Duration.ofSeconds(15))
        val rounds = phase("Prepare", 2, 2) + phase("Work", 4, 2) + phase("Rest", 3, 2) + phase("Work", 4, 1) + phase("Rest", 3, 1)
        assertEquals(rounds, out)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(rounds + "Complete:0:0", out)
        // Every emitted state, Complete included, also went to the foreground notification.
        assertEquals(out, notified.map { it.text() })
        val round = listOf("work", "second", "second", "half", "second", "rest", "second", "second", "second")
        assertEquals(listOf("second", "second") + round + round + "finish", sounds)
    }

    @Test
    fun noMiddleBeepWhenOffZeroSecondPhasesOnlySoundAndUnknownPresetEmitsNothing() {
        middleBeep = false
        val out = collect(service.presetStateFlow(Preset(id = 8, title = "Arms", repeatCount = 1, beforeStart = 0, timeWork = 2, timeRest = 0)))
        // The service has no preset with id 99, so this flow emits nothing, even after a minute.
        val unknown = collect(service.stateFlow(99, 5))
        looper.idleFor(Duration.ofSeconds(60))
        assertEquals(listOf("Work:2:1", "Work:1:1", "Complete:0:0"), out)
        // The rest sound still plays although the 0-second rest emits no tick. The 0-second
        // preparation plays nothing, and with the middle beep off no half sound plays.
        assertEquals(listOf("work", "second", "second", "rest", "finish"), sounds)
        assertEquals(emptyList<String>(), unknown)
    }

    @Test
    fun pausedRunEmitsOneSnapshotThenResumeAndFiveMoreSecondsGoOnFromThere() {
        val started = collect(service.presetStateFlow(preset))
        looper.idleFor(Duration.ofSeconds(3))
        // Cancelling after 3 seconds (Prepare 2, Prepare 1, Work 4, Work 3) ends the first
        // collection at Work 3.
        scope.coroutineContext.cancelChildren()
        assertEquals("Work:3:2", started.last())

        service.isPaused = true
        // A paused flow sends one snapshot marked paused and then stays silent.
        val paused = collect(service.stateFlow(7, service.timerValue))
        looper.idleFor(Duration.ofSeconds(60))
        assertEquals(listOf("Work:3:2 paused"), paused)

        service.isPaused = false
        val resumed = collect(service.stateFlow(7, service.timerValue))
        looper.idleFor(Duration.ofSeconds(3))
        scope.coroutineContext.cancelChildren()
        // Resumed from timerValue 3, the flow counts 3, 2, 1 and then reaches Rest 3 at the third
        // second.
        assertEquals(phase("Work", 3, 2) + "Rest:3:2", resumed)

        // Adding 5 lengthens only the current phase, so Rest 3 becomes 8 while the later phases
        // keep their lengths.
        service.timerValue += 5
        val longer = collect(service.stateFlow(7, service.timerValue))
        looper.idleFor(Duration.ofSeconds(60))
        assertEquals(phase("Rest", 8, 2) + phase("Work", 4, 1) + phase("Rest", 3, 1) + "Complete:0:0", longer)
    }
}
