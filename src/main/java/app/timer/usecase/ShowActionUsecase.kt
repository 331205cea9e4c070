/*
 * Connects a bound timer service to one StateFlow of TimerStat that callers observe. The first
 * start with a positive preset id binds the service, and the connection callback then loads that
 * preset once and pipes the service's preset flow into the state. Starting, toggling pause and
 * adding rest time each cancel and join the current timerJob before launching a new collector on
 * the shared IO scope, so only one job writes the state at a time. Stopping only cancels that job.
 * The service reference, the bound flag and presetId are mutable fields shared by all of these
 * paths.
 */
package app.timer.usecase

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.timer.api.PresetRepository
import app.log.Logger
import app.timer2.TimerStat
import com.norretia.intervaltimer.data.service.MyTimerService
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class ShowActionUsecase (
    private val application: Application,
    private val presetRepository: PresetRepository,
) : TimerController {

    /**
     * Assigned only in onServiceConnected; until then every service?. call does nothing and no
     * state is emitted.
     */
    private var service: MyTimerService? = null
    private var bound: Boolean = false

    private val _timerState = MutableStateFlow(TimerStat())
    override val timerState: StateFlow<TimerStat> = _timerState.asStateFlow()

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope or its other jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("TimerServiceScope"))

    /**
     * Kept so the connection callback can load the preset after binding finishes; stays 0 until a
     * positive id is started.
     */
    private var presetId: Long = 0
    var timerJob: Job? = null

    /**
     * A presetId of 0 or less resumes the service's current preset from its stored presetId and
     * timerValue instead of loading one.
     */
    override suspend fun startPreset(presetId: Long) {
        if (presetId > 0) {
            Logger.d("startPreset")
            this.presetId = presetId
            if (!bound) {
                // The preset is started once the service connection is established
                Intent(application, MyTimerService::class.java).also {
                    application.bindService(it, connection, Context.BIND_AUTO_CREATE)
                }
            } else {
                // take(1) reads only the first repository emission, so later changes to the preset
                // do not restart the timer; a null entity leaves the previous job running.
                presetRepository.getPreset(presetId).take(1).collect { entity ->
                    entity ?: return@collect
                    // Cancels the previous collection and waits for it to end, so only one job
                    // emits into _timerState at a time.
                    timerJob?.cancelAndJoin()
                    timerJob = scope.launch {
                        service?.presetStateFlow(entity)?.collect { _timerState.emit(it) }
                    }

                }
            }
        } else {
            timerJob?.cancelAndJoin()
            timerJob = scope.launch {
                service?.let { service ->
                    Logger.d("continue preset")
                    service.stateFlow(service.presetId, service.timerValue)
                        .collect { _timerState.emit(it) }
                }
            }
        }

    }

    override fun changePauseState() {
        // The outer launch is needed because cancelAndJoin suspends and this function is not
        // suspending.
        scope.launch {
            timerJob?.cancelAndJoin()
            timerJob = scope.launch {
                service?.let { service ->
                    Logger.d("change pause state to ${!service.isPaused}")
                    // The flag is flipped before the flow is chosen. When pausing, a single
                    // snapshot with pause = true is emitted and the job ends. When resuming,
                    // stateFlow restarts from the current timerValue.
                    service.isPaused = !service.isPaused
                    val flow = if (service.isPaused) {
                        // Throws if service.states has no entry for service.presetId.
                        service.states[service.presetId]!!.let {
                            flowOf(
                                TimerStat(
                                    typeWork = it.typeWork,
                                    timerValue = service.timerValue,
                                    leftRepeat = it.leftRepeat,
                                    title = service.title,
                                    pause = true,
                                )
                            )
                        }
                    } else {
                        service.stateFlow(service.presetId, service.timerValue)
                    }
                    flow.collect { _timerState.emit(it) }
                }
            }
        }
    }

    override fun stopPreset() {
        Logger.d("stopPreset")
        service?.let { it.foregroundNotifier.stopForegroundNotification(it) }
        scope.launch {
            timerJob?.cancelAndJoin()
        }
    }

    override fun addIntervalForRest() {
        scope.launch {
            timerJob?.cancelAndJoin()
            timerJob = scope.launch {
                service?.let { service ->
                    Logger.d("increase timer for rest")
                    // Mutates the service's value before restarting the flow; for example, 12
                    // becomes 17 and the new collection continues from 17.
                    service.timerValue += 5
                    service.stateFlow(service.presetId, service.timerValue)
                        .collect { _timerState.emit(it) }
                }
            }
        }
    }

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, binder: IBinder?) {
            scope.launch {
                // The binder must be a MyTimerService.MyLocalBinder for this cast to succeed.
                service = (binder as MyTimerService.MyLocalBinder).getService()
                bound = true
                Logger.d("onServiceConnected - ${className.shortClassName}")
                timerJob?.cancelAndJoin()
                timerJob = scope.launch {
                    // Reads the presetId field, which holds the id from the startPreset call that
                    // triggered binding.
                    presetRepository.getPreset(presetId).take(1).collect { entity ->
                        entity ?: return@collect
                        service?.presetStateFlow(entity)?.collect { _timerState.emit(it) }
                    }
                }
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Only the flag is cleared; service keeps its reference, and the next positive
            // startPreset binds again.
            bound = false
            Logger.d("onServiceDisconnected - ${className.shortClassName}")
        }
    }
}
