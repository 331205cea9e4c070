/*
 * Converts presets between the database entity and the domain model field by field, in the same
 * order both ways.
 */
package app.mapper

import app.timer2.Preset
import entity.PresetEntity

class PresetMapper {

    fun toEntity(preset: Preset): PresetEntity = PresetEntity(
        preset.id, preset.title, preset.repeatCount, preset.beforeStart,
        preset.timeWork, preset.timeRest, preset.order
    )

    fun toPreset(entity: PresetEntity): Preset = Preset(
        entity.id, entity.title ?: "", entity.repeatCount, entity.beforeStart,
        entity.timeWork, entity.timeRest, entity.order
    )

    fun toPresets(entities: List<PresetEntity>): List<Preset> = entities.map(::toPreset)
}
