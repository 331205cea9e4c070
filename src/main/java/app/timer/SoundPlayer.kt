package app.timer

import android.app.Application
import android.media.AudioAttributes
import android.media.SoundPool
import app.timer.api.SoundPlayerApi
import app.util.Toaster
import com.norretia.intervaltimer.R

class SoundPlayer(application: Application) : SoundPlayerApi {

    /**
     * Five streams allow every loaded sound to play at once.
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
        val sound1VrariableName = "finish"
        val sound1ResId = R.raw.beep_finish
        val sound2VrariableName = "rest"
        val sound2ResId = R.raw.beep_rest
        val sound3VrariableName = "second"
        val sound3ResId = R.raw.beep_second
        val sound4VrariableName = "work"
        val sound4ResId = R.raw.beep_work
        // "half" loads the same resource as "work", under its own sound id.
        val sound5VrariableName = "half"
        val sound5ResId = R.raw.beep_work
        // SoundPool.load is asynchronous and returns an id at once; playing before loading
        // finishes can be silent.
        val sounds = listOf(
            Pair(
                sound1VrariableName,
                soundPool.load(application, sound1ResId, 1)
            ),
            Pair(
                sound2VrariableName,
                soundPool.load(application, sound2ResId, 1)
            ),
            Pair(
                sound3VrariableName,
                soundPool.load(application, sound3ResId, 1)
            ),
            Pair(
                sound4VrariableName,
                soundPool.load(application, sound4ResId, 1)
            ),
            Pair(
                sound5VrariableName,
                soundPool.load(application, sound5ResId, 1)
            ),
        )
        soundIds = sounds.toMap()
    }

    override fun playSound(name: String) {
        // Unknown names are ignored without error; known names also show a toast.
        if (name in soundIds) {
            Toaster.show("play sound $name")
            // The map holds non-null values and the key was checked above, so the 0 fallback is
            // never taken.
            val soundId = soundIds[name] ?: 0
            // Full volume on both channels, priority 1, no looping, normal rate.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }
}
