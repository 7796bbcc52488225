/*
 * Renders a scrollable history of records under a top bar with a back button, or an empty view
 * when there are no records. Records are grouped by day: a date header item is inserted whenever a
 * record's epoch day differs from the previous record's. The grouping therefore expects the list
 * to arrive ordered by time. Tapping a record logs an event and navigates to that record's detail
 * screen.
 */
package app.selvevan.history

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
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
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import history.component.HistorySelveVan
import locals.LocalNavController
import ui.bloodsugar.history.DateIndicator
import ui.bloodsugar.history.EmptyBloodSugarHistoryView
import ui.component.topbar.BasicTopBarWithBackButton

@Composable
fun GDHistoryScreen(
    records: List<SelveVan> = emptyList(),
    onBackClick: () -> Unit = {},
) {
    // Read once per composition; because it is used with a null-safe call, a tap with no
    // controller only logs the event.
    val navController = LocalNavController.current
    // Sends the system back gesture to the same callback as the top bar button, so both ways out
    // behave alike.
    BackHandler(onBack = onBackClick)
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(ResourceIds.historyTitle),
                onBackClick = onBackClick,
            )
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF)
    ) {
        if (records.isEmpty()) EmptyBloodSugarHistoryView()
        else LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 16.dp, bottom = 60.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            records.forEachIndexed { index, record ->
                // A date header precedes the first record of each day.
                if (index == 0 || record.recordTime.toEpochDay2() != records[index - 1].recordTime.toEpochDay2()) {
                    // For records on epoch days 19700, 19700 and 19701, headers appear before the
                    // first and third records only. The "date_" prefix keeps header keys apart
                    // from record keys.
                    item(
                        key = "date_${record.recordTime.toEpochDay2()}",
                    ) {
                        DateIndicator(record.recordTime)
                    }
                }
                // Keying by id lets the lazy list keep each row's identity when records change, so
                // ids must be unique within the list.
                item(key = record.id) {
                    HistorySelveVan(
                        selveVan = record,
                        onClick = {
                            EventLogger.logEvent("gd_history_scr_view_record_click")
                            navController?.navigateIfValid(NavActions.factory.actionToRecordDetail(record.id))
                        },
                    )
                }
            }

        }
    }
}
