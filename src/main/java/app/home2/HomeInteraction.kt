package app.home2

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime

/**
 * Bundles the home view's click callbacks. Each defaults to a no-op, so callers set only the ones
 * they handle. The section callbacks receive null for an empty card.
 */
data class HomeInteraction(
    val onScanClick: () -> Unit = {},
    val onConvertClick: () -> Unit = {},
    val onReminderClick: () -> Unit = {},
    val onReportClick: () -> Unit = {},
    val onSugarSectionClick: (BloodSugar?) -> Unit = {},
    val onPressureSectionClick: (BloodPressure?) -> Unit = {},
    val onHeartRateSectionClick: (HeartRate?) -> Unit = {},
    val onSelveVanSectionClick: (SelveVan?) -> Unit = {},
    val onMedicineSectionClick: (MedicineRecordsAtTime?) -> Unit = {},
)
