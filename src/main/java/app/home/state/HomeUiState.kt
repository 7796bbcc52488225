package app.home.state

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan

/** What the home screen shows: the latest record of each kind and the next medicines; null while there is none. */
data class HomeUiState(
    val bloodSugar: BloodSugar? = null,
    val bloodPressure: BloodPressure? = null,
    val heartRate: HeartRate? = null,
    val selveVan: SelveVan? = null,
    val medicines: MedicineRecordsAtTime? = null,
)
