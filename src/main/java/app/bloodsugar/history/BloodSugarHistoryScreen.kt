/*
 * Shows a person's blood sugar records as a scrolling list with a date header before each day's
 * records, or an empty-state view when there are none. The public showHistory only forwards to the
 * private screen. The system back gesture and the top bar's back button both call the same onBack.
 * Tapping a record logs a click event and asks the nav controller to open that record's result
 * screen.
 */
package app.bloodsugar.history

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datetime.toEpochDay as toEpochDay2
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.navigation2.navigateIfValid
import app.ui.base.BaseScreen
import ui.component.topbar.BasicTopBarWithBackButton
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import history.component.HistorySugar
import app.ui.local.LocalNavController
import ui.bloodsugar.history.DateIndicator
import ui.bloodsugar.history.EmptyBloodSugarHistoryView

@Composable
fun showHistory(list: List<BloodSugar> = emptyList(), onBack: () -> Unit = {}) {
    return BloodSugarHistoryScreen(list, onBack)
}

@androidx.compose.runtime.Composable
private fun BloodSugarHistoryScreen(list: List<BloodSugar> = emptyList(), onBack: () -> Unit = {}) {
    val navController = LocalNavController.current
    // Routes the system back press to the same onBack the top bar uses, so both exits behave
    // alike.
    BackHandler { onBack() }
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(id = ResourceIds.bloodSugarHistoryTitle),
                onBackClick = onBack
            )
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF)
    ) {
        // An empty list shows the placeholder instead of an empty LazyColumn.
        if (list.isEmpty()) {
            EmptyBloodSugarHistoryView()
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 14.dp
                    ),
                contentPadding = PaddingValues(
                    top = 16.dp,
                    bottom = 60.dp
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each record is compared only with the one before it, so records must already be
                // ordered with same-day records adjacent. For days 19000, 19000, 19001 the items
                // are header, record, record, header, record.
                list.forEachIndexed { i, sugar ->
                    // Date header before the first record of each day
                    if (i == 0 || sugar.recordTime.toEpochDay2() != list[i - 1].recordTime.toEpochDay2()) {
                        // The header key is built from the epoch day with a "date_" prefix so it
                        // stays apart from the record items keyed by id.
                        item("date_${sugar.recordTime.toEpochDay2()}") {
                            DateIndicator(date = sugar.recordTime)
                        }
                    }
                    item(key = sugar.id) {
                        HistorySugar(sugar) {
                            EventLogger.logEvent("history_gluco_scr_view_record_click")

                            // If no nav controller is provided through the composition local, the
                            // tap only logs the event.
                            navController?.navigateIfValid(NavActions.bloodSugarResult(sugar.id))
                        }
                    }
                }
            }
        }
    }
}
