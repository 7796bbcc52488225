/*
 * Shows the recap records as swipeable pages, choosing the card for each page by the runtime type
 * of the record at that index. The list comes from uiState.getRecords() and is rebuilt only when a
 * different uiState arrives. The page count is set by the supplied PagerState, not by the list, so
 * a page index past the end of the list shows an empty page.
 */
package recap.pressure

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import selsalor.SelsaLorUiState

@Composable
fun SelsaLorContent(
    uiState: SelsaLorUiState,
    pageState: PagerState
) {
    //Remember items
    val items by remember(uiState) {
        // Remembered per uiState instance, so recomposition with the same state does not call
        // getRecords again.
        derivedStateOf {
            uiState.getRecords()
        }
    }
    HorizontalPager(
        state = pageState,
        modifier = Modifier.fillMaxSize()
    ) {
        // getOrNull turns an out-of-range page index into null, which, like any record type not
        // listed here, falls to the empty else branch.
        when (val item = items.getOrNull(it)) {
            is BloodSugar -> {
                // Each card gets the same full-size modifier with 16 dp padding, so pages look
                // alike whatever the record type.
                RecapSugarContent(
                    item,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                )
            }
            is BloodPressure -> {
                RecapPressureContent(
                    item,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                )
            }
            is MedicineRecordsAtTime -> {
                RecapMedicineContent(
                    item,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                )
            }
            is SelveVan -> {

                RecapGestionalDiabetesContent(item, modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp))
            }
            is HeartRate -> {

                RecapHeartRateContent(item, modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp))
            }
            else -> {}
        }
    }
}
