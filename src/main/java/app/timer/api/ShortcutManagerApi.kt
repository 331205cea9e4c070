package app.timer.api

import app.timer2.GartaVelEntity

interface ShortcutManagerApi {
    fun reorder(presets: List<GartaVelEntity>)
}
