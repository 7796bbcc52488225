package app.bloodsugar.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import java.util.Date

/**
 * One blood-sugar reading (table BloodSugarRecord); the reading is kept in all three units.
 * watchedAds is the only nullable column.
 */
@Entity(tableName = "BloodSugarRecord")
data class BloodSugarRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val isHome: Boolean,
    val isBeforeMeal: Boolean,
    val tags: List<BloodSugarTag>,
    val recordTime: Date,
    val createTime: Date,
    val diagnosticMethod: BloodSugarMethod,
    val valueInMGDL: Float,
    val valueInMMOL: Float,
    val valueInPercentage: Float,
    val watchedAds: Boolean?,
)
