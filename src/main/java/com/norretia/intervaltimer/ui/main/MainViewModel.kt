/*
 * Backs the main screen: it holds a small state of volume and the preset kept for undo, and
 * exposes the preset list from the use case as a StateFlow. Each user action launches a coroutine
 * in viewModelScope that runs a dedicated coroutine object. That object is given this ViewModel so
 * it can reach the use case and state. Most of these run on the IO dispatcher with the shared
 * exceptionHandler. Banner ad listener and request are fetched from the ad source once, at
 * construction.
 */
package com.norretia.intervaltimer.ui.main

import ads.banner.BannerAdSource
import androidx.lifecycle.viewModelScope
import app.main.ClearHistoryCoroutine
import app.main.RefreshShortcutsCoroutine
import app.main.RemoveItemCoroutine
import app.main.RestoreItemCoroutine
import app.main.SaveCurrentOrderCoroutine
import app.timer.api.AppSettingsApi
import app.timer.api.PresetFlagsSource
import app.timer.usecase.MainUsecaseApi
import app.timer.usecase.UiState
import app.timer2.Preset
import app.util.Toaster
import base.BaseViewModel
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequest
import dispatchers.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainViewModel @Inject constructor(
    val useCase: MainUsecaseApi,
    private val dispatchers: DispatcherProvider,
    val appSettings: AppSettingsApi,
    private val adsRepo: BannerAdSource,
    private val presetFlags: PresetFlagsSource

) : BaseViewModel<MainViewModel.MainState>() {

    /**
     * Starts with volume 1 and no preset held for undo.
     */
    override fun initialState(): MainState = MainState(currentVolume = 1, removePreset = null)

    data class MainState(
        val currentVolume: Int,
        val removePreset: Preset?
    )

    /**
     * The emit happens inside a coroutine so this can be called from non-suspending code.
     */
    override fun catchError(error: String) {
        viewModelScope.launch { errors.emit(UiState.ErrorState(error)) }
    }

    /**
     * Eagerly starts collecting at construction and keeps collecting while viewModelScope lives,
     * so observers see an empty list until the use case first emits.
     */
    val presets: StateFlow<List<Preset>> =
        useCase.observePresets().stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    /**
     * Both are read once when the ViewModel is built and then reused for its whole lifetime.
     */
    val bannerListener: BannerAdEventListener = adsRepo.getEventListener()
    val adRequest: AdRequest = adsRepo.getAdRequest()

    init {
        Toaster.show("init")
        // Shortcut refresh runs once per ViewModel instance, off the main thread; its failures
        // reach exceptionHandler.
        viewModelScope.launch(dispatchers.io() + exceptionHandler) {
            RefreshShortcutsCoroutine(this@MainViewModel).run()
        }
    }

    fun removePreset(preset: Preset) {
        viewModelScope.launch(dispatchers.io() + exceptionHandler) {
            RemoveItemCoroutine(this@MainViewModel, preset).run()
        }
    }

    /**
     * Undo of a removal: re-adds the preset that the given state keeps.
     */
    fun restorePreset(state: MainState) {
        viewModelScope.launch(dispatchers.io() + exceptionHandler) {
            // Requires state.removePreset to be non-null; otherwise the !! throws inside this
            // coroutine.
            RestoreItemCoroutine(this@MainViewModel, state.removePreset!!).run()
        }
    }

    fun clearRemovePreset() {
        // Launched on the scope's own dispatcher, without the IO dispatcher or exceptionHandler.
        viewModelScope.launch { ClearHistoryCoroutine(this@MainViewModel).run() }
    }

    fun saveCurrentOrder(presetsInOrder: List<Preset>) {
        viewModelScope.launch(dispatchers.io() + exceptionHandler) {
            SaveCurrentOrderCoroutine(this@MainViewModel, presetsInOrder).run()
        }
    }

    /**
     * The music stream's current volume.
     */
    fun currentVolume(): Int = useCase.getVolume()
}
