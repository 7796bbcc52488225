package app.recap

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType

/** The recaps picked during onboarding, one switch per recap type. */
data class RecapSelectionState(
    val sugar: Boolean = false,
    val pressure: Boolean = false,
    val heartRate: Boolean = false,
    val medicine: Boolean = false,
    val selveVan: Boolean = false,
    val later: Boolean = false,
) {
    val sugarPreference: Pair<RecapType, Boolean> get() = RecapType.Sugar to sugar
    val pressurePreference: Pair<RecapType, Boolean> get() = RecapType.Pressure to pressure
    val heartRatePreference: Pair<RecapType, Boolean> get() = RecapType.HeartRate to heartRate
}

/** The selection as first shown, kept by the view model. */
class RecapSelectionSnapshot
