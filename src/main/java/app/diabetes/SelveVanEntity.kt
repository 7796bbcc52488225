package app.diabetes

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDType
import java.util.Date

/**
 * Entity of Gestational Diabetes
 */
data class SelveVanEntity(
    val id: Long,
    val recordTime: Date,
    val createTime: Date,
    val valueInMGDL: Float,
    val valueInMMOL: Float,
    val valueInPercentage: Float,
    val type: GDType,
    val note: String,
)
