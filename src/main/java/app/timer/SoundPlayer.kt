/*
 * Loads a fixed set of beep sounds into a SoundPool once, at construction, then plays them by
 * short name; names not in the map are ignored.
 */
package app.timer

import android.app.Application
import android.media.AudioAttributes
import android.media.SoundPool
import app.timer.api.SoundPlayerApi
import app.util.Toaster
import com.norretia.intervaltimer.R

class SoundPlayer(application: Application) : SoundPlayerApi {

    /**
     * At most five sounds can play at the same time.
     */
    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(5)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    private val soundIds: Map<String, Int>

    init {
        // load returns an id right away but decodes asynchronously, so playing a sound before it
        // has finished loading may produce no sound. "half" reuses the work beep.
        val sounds = listOf(
            Pair("finish", soundPool.load(application, R.raw.beep_finish, 1)),
            Pair("rest", soundPool.load(application, R.raw.beep_rest, 1)),
            Pair("second", soundPool.load(application, R.raw.beep_second, 1)),
            Pair("work", soundPool.load(application, R.raw.beep_work, 1)),
            Pair("half", soundPool.load(application, R.raw.beep_work, 1)),
        )
        soundIds = sounds.toMap()
    }

    override fun playSound(name: String) {
        if (name in soundIds) {
            Toaster.show("play sound $name")
            // The membership check above ensures a value exists, so the 0 fallback only satisfies
            // the nullable type.
            val soundId = soundIds[name] ?: 0
            // Full volume on both channels, priority 1, loop 0 plays once, rate 1f is normal
            // speed.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }
}
