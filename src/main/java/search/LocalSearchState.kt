package search

import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicineinfo.MedicineInfo

/**
 * The medicine-name search of the add/edit prescription screen: [onSearch] starts a search for the
 * typed text and [state] holds its results.
 */
class SearchStateValue(
    val onSearch: (String) -> Unit,
    val state: State<List<MedicineInfo>>,
)

/** Hands the screen's [SearchStateValue] to the inputs below it; null outside that screen. */
val LocalSearchState = staticCompositionLocalOf<SearchStateValue?> { null }
