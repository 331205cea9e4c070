/*
 * Application entry point: after base initialization it prepares the toast helper and starts
 * banner ad loading.
 */
package com.norretia.intervaltimer

import ads.banner.BannerAdSource
import app.di.AppBaseApplication
import app.util.Toaster
import javax.inject.Inject

class MyApplication : AppBaseApplication() {

    @Inject
    lateinit var bannerAdSource: BannerAdSource

    /**
     * super.onCreate() injects bannerAdSource, so it is set before the banner starts loading.
     */
    override fun onCreate() {
        super.onCreate()
        // Must come before any Toaster.show call.
        Toaster.init(this)
        bannerAdSource.load()
    }
}
