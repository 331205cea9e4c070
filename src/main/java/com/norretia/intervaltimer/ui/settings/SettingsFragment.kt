/*
 * Shows the preference screen inflated from the preferences XML resource. Once its view exists, it
 * tells the hosting activity that settings are shown, so the host must be a HostActivity.
 */
package com.norretia.intervaltimer.ui.settings

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import app.host.HostActivity
import com.norretia.intervaltimer.R

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as HostActivity).onSettingsShown()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

}
