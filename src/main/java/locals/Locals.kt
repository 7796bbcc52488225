package locals

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableLongStateOf
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import java.time.LocalDate

// The hosting fragment's NavController (app.ui.compose.LocalNavController) under the names these screens read.
val LocalNavController = app.ui.compose.LocalNavController
val LocalNavigation = app.ui.compose.LocalNavController

/** Epoch day picked in the medicine calendar; the calendar writes it, the screen and top bar read it. */
val LocalSelectedDate = compositionLocalOf<MutableState<Long>> { mutableLongStateOf(LocalDate.now().toEpochDay()) }

/** Time (epoch millis) of the day whose dosages are shown. */
val LocalSelectedTime = compositionLocalOf<State<Long>> { mutableLongStateOf(System.currentTimeMillis()) }

/** Current time (epoch millis); a new value recomposes the medicine list. */
val LocalCurrentTime = compositionLocalOf<State<Long>> { mutableLongStateOf(System.currentTimeMillis()) }

/** The medicine view model's actions that the dosage cards and the edit dialog call. */
class MedicineCallbacksProvider(
    val onUpdateStatus: (List<MedicineRecord>, Boolean) -> Unit = { _, _ -> },
    val onUpdateDosage: (MedicineRecord, MedicineDosageRecord, Float) -> Unit = { _, _, _ -> },
    val onSkipDosage: (MedicineRecord, MedicineDosageRecord, Boolean) -> Unit = { _, _, _ -> },
    val onDeleteMedicine: (List<MedicineRecord>) -> Unit = { },
)

/** Callbacks the medicine home fragment provides to its composables. */
val LocalMedicineCallbacks = compositionLocalOf { MedicineCallbacksProvider() }
val LocalMedicineCallbackObj = LocalMedicineCallbacks

/** The day the medicine home shows (the view model's epoch day), under the name the fragment provides it. */
val LocalTodayEpoch = LocalSelectedDate
