/*
 * Publishes presets as launcher shortcuts that reopen MainActivity on a chosen preset.
 */
package app.timer

import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import app.timer.api.ShortcutManagerApi
import app.timer2.Preset
import com.norretia.intervaltimer.R
import com.norretia.intervaltimer.ui.MainActivity

class ShortcutManagerImpl(private val application: Application) : ShortcutManagerApi {

    /**
     * Replaces the dynamic shortcuts with the given presets (MainUsecase feeds the first four), in
     * order; each one opens MainActivity with the show-preset action and the preset's id.
     */
    override fun reorder(presets: List<Preset>) {
        // Without the system service, the shortcuts are left as they are.
        val manager = application.getSystemService(ShortcutManager::class.java) ?: return
        // Assigning dynamicShortcuts replaces the whole set, so presets missing from the list lose
        // their shortcut. Each id is the preset id as text and each rank is the list position:
        // preset 7 first in the list gets id 7 and rank 0. An empty title uses the app name, as a
        // short label may not be empty.
        manager.dynamicShortcuts = presets.mapIndexed { i, preset ->
            ShortcutInfo.Builder(application, preset.id.toString())
                .setShortLabel(preset.title.ifEmpty { application.getString(R.string.app_name) })
                .setIcon(Icon.createWithResource(application, R.mipmap.ic_launcher))
                .setIntent(
                    Intent(application, MainActivity::class.java)
                        .setAction("com.example.intervaltimer.show_preset")
                        .putExtra("preset_id", preset.id)
                )
                .setRank(i)
                .build()
        }
    }
}
