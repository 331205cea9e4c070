package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of timer_preset_table.
 */
@Entity(tableName = "timer_preset_table")
data class PresetEntity(
    @JvmField @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "tp_id") var id: Long,
    @JvmField @ColumnInfo(name = "tp_title") var title: String?,
    @JvmField @ColumnInfo(name = "tp_repeat_count") var repeatCount: Int,
    @JvmField @ColumnInfo(name = "tp_before_start") var beforeStart: Int,
    @JvmField @ColumnInfo(name = "tp_time_work") var timeWork: Int,
    @JvmField @ColumnInfo(name = "tp_time_rest") var timeRest: Int,
    @JvmField @ColumnInfo(name = "tp_order") var order: Long
)
