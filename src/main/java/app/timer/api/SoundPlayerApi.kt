/*
 * Plays one named sound, such as the timer's work or rest cue.
 */
package app.timer.api

interface SoundPlayerApi {
    fun playSound(name: String)
}
