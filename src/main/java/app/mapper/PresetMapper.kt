package app.mapper

import app.timer2.GartaVelEntity
import entity.PresetEntity

class PresetMapper {

    fun toEntity(preset: GartaVelEntity): PresetEntity = PresetEntity(
        preset.id, preset.title, preset.repeatCount, preset.beforeStart,
        preset.timeWork, preset.timeRest, preset.order
    )

    fun toPreset(entity: PresetEntity): GartaVelEntity = GartaVelEntity(
        entity.id, entity.title ?: "", entity.repeatCount, entity.beforeStart,
        entity.timeWork, entity.timeRest, entity.order
    )

    fun toPresets(entities: List<PresetEntity>): List<GartaVelEntity> = entities.map(::toPreset)
}
