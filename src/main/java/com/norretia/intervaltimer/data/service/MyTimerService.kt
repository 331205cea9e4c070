/*
 * Seeds and drives the countdown of the running preset. presetStateFlow seeds a run, and stateFlow
 * advances it one second at a time, writing each state to states and timerValue, posting the
 * foreground notification and playing cues. A paused flow ends, so resuming means calling
 * stateFlow again with the stored value. Clients reach this instance through the local binder.
 */
package com.norretia.intervaltimer.data.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.di.AppComponent
import app.timer.api.AppSettingsApi
import app.timer.api.ForegroundNotifierApi
import app.timer.api.SoundPlayerApi
import app.timer2.Preset
import app.timer2.TimerPhase
import app.timer2.TimerStat
import dagger.hilt.android.internal.managers.g_2
import dagger.hilt.internal.GeneratedComponentManager
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Bound service that counts a preset down: Prepare, then Work and Rest for each repeat, then
 * Complete. It keeps the running preset's place so that the run can be paused, resumed, lengthened
 * and continued after its screen is opened again.
 */
class MyTimerService : Service() {

    @Inject
    lateinit var soundPlayer: SoundPlayerApi

    @Inject
    lateinit var appSettings: AppSettingsApi

    @Inject
    lateinit var foregroundNotifier: ForegroundNotifierApi

    @Volatile
    var presetId: Long = 0

    @Volatile
    var title: String = ""

    /** Seconds left in the current phase of the running preset. */
    @Volatile
    var timerValue: Int = 0

    @Volatile
    var isPaused: Boolean = false

    /** The last state of each started preset: its phase, repeats left, value and title. */
    val states: MutableMap<Long, TimerStat> = ConcurrentHashMap()

    /**
     * Concurrent maps, because the countdown flow writes them from its collector's coroutine while
     * other callers read them.
     */
    private val presets: MutableMap<Long, Preset> = ConcurrentHashMap()

    private val binder = MyLocalBinder()

    inner class MyLocalBinder : Binder() {
        fun getService(): MyTimerService = this@MyTimerService
    }

    override fun onCreate() {
        // Builds the service component from the application's component and injects before
        // super.onCreate, so soundPlayer and the other fields are set before any bound client
        // calls in.
        val builder = ((application as GeneratedComponentManager<*>).generatedComponent() as g_2.a_2).a()
            as AppComponent.ServiceComponentBuilder
        builder.service = this
        AppComponent.ServiceInjectorImpl(builder.owner, builder.service).injectService(this)
        super.onCreate()
    }

    /**
     * Always returns the same binder; getService hands back this instance directly, which works
     * only for clients in the same process.
     */
    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        foregroundNotifier.stopForegroundNotification(this)
        super.onDestroy()
    }

    /**
     * Starts the preset from its Prepare phase.
     */
    fun presetStateFlow(entity: Preset): Flow<TimerStat> {
        presetId = entity.id
        title = entity.title
        isPaused = false
        presets[entity.id] = entity
        // Seeds the stored state that stateFlow reads its phase and repeats from; without it,
        // stateFlow would emit nothing.
        states[entity.id] = TimerStat(TimerPhase.Prepare, entity.beforeStart, entity.repeatCount, entity.title)
        timerValue = entity.beforeStart
        return stateFlow(entity.id, entity.beforeStart)
    }

    /**
     * Continues the started preset from its stored phase with timerValue seconds left in it, one
     * state a second. While paused it emits one paused state and ends; an unknown preset emits
     * nothing.
     */
    fun stateFlow(presetId: Long, timerValue: Int): Flow<TimerStat> = flow {
        // The flow is cold: nothing runs until it is collected, and each collection starts from
        // the values passed in here.
        val preset = presets[presetId] ?: return@flow
        val stored = states[presetId] ?: return@flow
        var phase = stored.typeWork
        var repeatsLeft = stored.leftRepeat
        var value = timerValue
        while (phase != TimerPhase.Complete) {
            // A phase of zero seconds skips this loop and moves straight to the next phase, still
            // playing that phase's cue.
            while (value > 0) {
                this@MyTimerService.timerValue = value
                val stat = TimerStat(phase, value, repeatsLeft, preset.title, isPaused)
                states[presetId] = stat
                foregroundNotifier.startForegroundNotification(this@MyTimerService, stat)
                emit(stat)
                // The paused state is stored and emitted before returning, so a later
                // stateFlow(presetId, timerValue) resumes at the same second.
                if (isPaused) return@flow
                // 3-2-1 before every phase change
                if (value <= 3) soundPlayer.playSound("second")
                // Integer halfway mark: a 60-second work beeps at 30 and a 45-second work at 22,
                // since odd lengths round down.
                if (phase == TimerPhase.Work && appSettings.beepMiddleTraining && value == preset.timeWork / 2) {
                    soundPlayer.playSound("half")
                }
                delay(1000)
                value -= 1
            }
            // Example with 2 repeats, prepare 5, work 60 and rest 5: the run emits 5+60+5+60+5 =
            // 135 second states, then Complete, so a rest also follows the last work. A
            // repeatCount of 0 ends like 1, because 0 minus 1 is not above 0.
            when (phase) {
                TimerPhase.Work -> {
                    phase = TimerPhase.Rest
                    value = preset.timeRest
                }
                TimerPhase.Rest -> {
                    repeatsLeft -= 1
                    if (repeatsLeft > 0) {
                        phase = TimerPhase.Work
                        value = preset.timeWork
                    } else {
                        phase = TimerPhase.Complete
                    }
                }
                else -> {
                    // Reached from Prepare, since Complete leaves the loop before this point.
                    phase = TimerPhase.Work
                    value = preset.timeWork
                }
            }
            this@MyTimerService.timerValue = value
            states[presetId] = TimerStat(phase, value, repeatsLeft, preset.title)
            soundPlayer.playSound(
                when (phase) {
                    TimerPhase.Work -> "work"
                    TimerPhase.Rest -> "rest"
                    else -> "finish"
                }
            )
        }
        // Also reached at once when the stored phase is already Complete.
        val done = TimerStat(TimerPhase.Complete, 0, 0, preset.title)
        this@MyTimerService.timerValue = 0
        states[presetId] = done
        foregroundNotifier.startForegroundNotification(this@MyTimerService, done)
        emit(done)
    }
}
