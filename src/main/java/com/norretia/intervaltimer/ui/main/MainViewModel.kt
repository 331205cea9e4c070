package com.norretia.intervaltimer.ui.main

import ads.banner.BannerAdSource
import androidx.lifecycle.viewModelScope
import app.settings.AppSettingsApi
import app.settings.PresetFlagsSource
import app.timer.usecase.MainUsecaseApi
import app.timer.usecase.UiState
import app.timer2.GartaVel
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

internal class MainViewModel @Inject constructor(
    private val usecase: MainUsecaseApi,
    private val dispatchers: DispatcherProvider,
    private val sharedPref: AppSettingsApi,
    private val adsRepo: BannerAdSource,
    private val dataStoreProvider: PresetFlagsSource

) : BaseViewModel<MainViewModel.MainState>() {

    /**
     * Volume starts at 1 and no preset is pending removal until the user picks one.
     */
    override fun initialState(): MainState = MainState(currentVolume = 1, removePreset = null)

    data class MainState(
        val currentVolume: Int,
        val removePreset: GartaVel?
    )

    /**
     * The send happens inside a coroutine so this can be called from non-suspending code.
     */
    override fun catchError(error: String) {
        viewModelScope.launch { errors.send(UiState.ErrorState(error)) }
    }

    /**
     * Eagerly starts collecting when the view model is built and keeps collecting until
     * viewModelScope ends. The empty list shows until the first emission, so "not loaded yet"
     * looks the same as "no presets".
     */
    val uiState: StateFlow<List<GartaVel>> =
        usecase.observePresets().stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    /**
     * Built once per view model and reused when the fragment's view is recreated.
     */
    val bannerListener: BannerAdEventListener = adsRepo.getEventListener()
    val adRequest: AdRequest = adsRepo.getAdRequest()

    init {
        Toaster.show("init")
        viewModelScope.launch(dispatchers.io() + exceptionHandler) {
        }
    }
}
