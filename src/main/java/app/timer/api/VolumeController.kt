/*
 * Exposes a volume level as an Int and an action that halves it.
 */
package app.timer.api

interface VolumeController {
    fun halveVolume()
    val volume: Int
}
