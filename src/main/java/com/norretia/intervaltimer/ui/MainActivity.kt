/*
 * Hosts the navigation graph, uses the layout's toolbar as the action bar, and lets screens show,
 * hide or retitle it. onCreate ties the toolbar to the NavController and opens the preset screen
 * for a show-preset intent. Up navigation shares the same AppBarConfiguration.
 */
package com.norretia.intervaltimer.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import base.BaseActivity
import base.ToolbarHost
import com.norretia.intervaltimer.R

class MainActivity : BaseActivity(), ToolbarHost, host.MainActivityHost, app.host.HostActivity {

    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * The toolbar is looked up on each call, so these methods need the content view from onCreate.
     */
    override fun showToolbar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
    }

    override fun setToolbarTitle(title: String) {
        findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun hideToolbar() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Only the start destination is top-level, so every other screen shows an up arrow.
        val topLevelDestinations = setOf(navController.graph.startDestination)
        appBarConfiguration = AppBarConfiguration(
            topLevelDestinations,
            drawerLayout = null,
            fallbackOnNavigateUpListener = { false }
        )

        setupActionBarWithNavController(navController, appBarConfiguration)

        // When opened with the show-preset action, go straight to that preset; without an extra
        // the id is 0. A recreated activity already has that screen in its restored back stack.
        if (savedInstanceState == null && intent?.action == "com.example.intervaltimer.show_preset") {
            val presetId = intent.getLongExtra("preset_id", 0L)
            // The id goes under the "preset_id" argument key through a global action, reachable
            // from any destination.
            val bundle = bundleOf(Pair("preset_id", presetId))
            navController.navigate(R.id.action_global_showActionFragment, bundle)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.navigateUp(appBarConfiguration) ||
                super.onSupportNavigateUp()
    }

}
