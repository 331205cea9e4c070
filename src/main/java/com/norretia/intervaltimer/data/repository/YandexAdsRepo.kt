/*
 * Banner ad source backed by the Yandex Mobile Ads SDK. It holds one lazily created ad request and
 * a listener that logs when a banner loads.
 */
package com.norretia.intervaltimer.data.repository

import ads.banner.BannerAdSource
import android.app.Application
import android.util.Log
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequest

/**
 * The app's one banner source: load() prepares the ad request once at start-up, and the listener
 * hears what the banner view reports.
 */
class YandexAdsRepo(application: Application) : BannerAdSource {
    private var adRequest: AdRequest? = null

    private val eventListener = object : BannerAdEventListener {
        override fun onAdLoaded() {
            Log.d(TAG, "banner loaded")
        }
    }

    override fun load() {
        // Creates the request only when it is absent, so repeated calls reuse one object.
        if (adRequest == null) adRequest = AdRequest()
    }

    override fun getAdRequest(): AdRequest {
        // Calls load first, so the request exists even if load was never called before.
        load()
        return adRequest!!
    }

    override fun getEventListener(): BannerAdEventListener = eventListener

    private companion object {
        const val TAG = "YandexAdsRepo"
    }
}
