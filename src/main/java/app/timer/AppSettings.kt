/*
 * Reads four boolean preference flags once, at construction, so an existing instance never sees
 * later changes; only two are exposed through AppSettingsApi.
 */
package app.timer

import android.content.SharedPreferences
import app.timer.api.AppSettingsApi

class AppSettings(
    preferences: SharedPreferences
) : AppSettingsApi {

    override val askBeforeDelete: Boolean = preferences.getBoolean("ask_before_delete", true)
    override val beepMiddleTraining: Boolean = preferences.getBoolean("beep_middle_training", false)
    val editPresetShow: Boolean = preferences.getBoolean("edit_preset_show", true)
    val addPresetShow: Boolean = preferences.getBoolean("add_preset_show", true)
}
