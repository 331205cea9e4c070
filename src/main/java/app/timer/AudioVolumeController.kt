/*
 * Reads and sets the media stream (STREAM_MUSIC) volume through the system AudioManager, which is
 * fetched once from the application context.
 */
package app.timer

import android.app.Application
import android.content.Context
import android.media.AudioManager
import app.timer.api.VolumeController

class AudioVolumeController(application: Application) : VolumeController {

    private val audioManager: AudioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun halveVolume() {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Integer division rounds down, so a maximum of 15 gives 7; the flags value 0 shows no
        // volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0)
    }

    override val volume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
}
