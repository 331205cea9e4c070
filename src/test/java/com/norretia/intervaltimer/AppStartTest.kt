/*
 * Starts the app the way the launcher does and checks the first screen. It expects the real
 * application class, a visible toolbar with the app's name, and five menu items in a fixed order.
 * The preset list is empty, and the add button and the banner ad view are shown.
 */
package com.norretia.intervaltimer

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherIntentShowsTheMainScreen() {
        val activity = StartApp.launch()
        assertTrue(activity.application is MyApplication)

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Interval Timer", toolbar.title.toString())
        assertEquals(View.VISIBLE, toolbar.visibility)
        // The items are read by position, so the comparison also checks their order.
        val menu = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it).title.toString() }
        assertEquals(listOf("Help", "Privacy policy", "Rate us", "Contact support", "Settings"), menu)

        val list = activity.findViewById<RecyclerView>(R.id.listGartaVel)
        // No presets are stored in a new test's data directory, so the list has no rows.
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(activity.findViewById<View>(R.id.fabAddTimer).isShown)
        assertTrue(activity.findViewById<BannerAdView>(R.id.banner_ad_view).isShown)
    }
}
