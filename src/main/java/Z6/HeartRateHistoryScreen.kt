package Z6

import G6.DateIndicator
import X5.BaseScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import history.component.HistoryHeartRate
import app.datetime.startOfDay
import ui.component.topbar.BasicTopBarWithBackButton
import app.navigation.Destinations
import app.navigation.actions.Strings
import k6.LocalNavController
import app.navigation2.navigateSafely
import app.navigation2.navigateUpSafely

/**
 * Shows the records with a date header before each day's first record, or the empty state when
 * there are none.
 */
@Composable
fun HeartRateHistoryScreen(
    records: List<HeartRate> = emptyList(),
    onRecordSelected: (HeartRate) -> Unit = {}
) {
    val navHostController = LocalNavController.current
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(id = Strings.heartRateHistory),
                onBackClick = { navigateUpSafely(navHostController) }
            )
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF)
    ) {
        if (records.isEmpty()) {
            // The empty state's button goes straight to adding a heart rate record.
            HeartRateEmptyHistory(onAddRecord = { navigateSafely(navHostController, Destinations.addHeartRate()) })
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 14.dp),
                contentPadding = PaddingValues(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Only neighbouring records are compared, so records of the same day must be
                // adjacent. Otherwise a day gets a second header with the same key, and LazyColumn
                // rejects duplicate keys.
                records.forEachIndexed { index, rate ->
                    // A date header starts each new day
                    if (index == 0 || startOfDay(rate.recordTime) != startOfDay(records[index - 1].recordTime)) {
                        // One header per day, keyed by that day's start.
                        item(key = "date_${startOfDay(rate.recordTime)}") {
                            DateIndicator(rate.recordTime)
                        }
                    }
                    // Record ids must be unique for the same reason.
                    item(key = rate.id) {
                        HistoryHeartRate(rate, onRecordSelected)
                    }
                }
            }
        }
    }
}
