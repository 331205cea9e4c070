/*
 * Replaces the launcher shortcuts to match an ordered preset list.
 */
package app.timer.api

import app.timer2.Preset

interface ShortcutManagerApi {
    fun reorder(presets: List<Preset>)
}
