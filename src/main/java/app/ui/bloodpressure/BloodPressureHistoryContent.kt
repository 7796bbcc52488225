/*
 * Shows the full blood-pressure history screen. A top bar's back button navigates up. Below it is
 * either an empty-state card wired to onAddClick, or a lazy list of readings with a date header
 * before each new calendar day. Tapping a row calls onItemClick.
 */
package app.ui.bloodpressure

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
import app.bloodpressure.component.EmptyHistoryCard as renderEmptyHistory
import app.navigation.LocalNavController
import app.navigation2.navigateUpSafely
import app.datetime.toEpochDay
import app.ui.base.BaseScreen
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import history.component.HistoryPressure
import ui.bloodsugar.history.DateIndicator
import ui.component.topbar.BasicTopBarWithBackButton

@Composable
fun BloodPressureFullHistoryContent(list: List<BloodPressure> = emptyList(), onAddClick:() -> Unit = {}, onItemClick:(BloodPressure) -> Unit = {}) {
    // Read here so the back-button lambda uses the controller from the enclosing composition.
    val navController = LocalNavController.current
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                stringResource(R.string.history_title),
                onBackClick = {
                    navController.navigateUpSafely()
                }
            )
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF),
        content = {
            if (list.isEmpty()) {
                // Shown only when there are no readings, and the add callback is passed straight
                // through.
                renderEmptyHistory(onAddClick)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                    contentPadding = PaddingValues(top = 10.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Each reading emits one row, preceded by a header when its epoch day differs
                    // from the previous reading's. For example, days 19000, 19000, 19001 give a
                    // header, two rows, a header, one row.
                    list.forEachIndexed { index, data ->
                        // 如果是第一项，或者当前项与前一项的日期不同，则插入日期标题
                        if (index == 0 || data.createAt.toEpochDay() != list[index - 1].createAt.toEpochDay()) {
                            // Keyed by epoch day, so readings of one day must be adjacent. The
                            // same day in two separate runs would repeat this key, which
                            // LazyColumn rejects.
                            item(key = "date_${data.createAt.toEpochDay()}") {
                                DateIndicator(data.createAt)
                            }
                        }
                        // The uid key lets Compose keep each row's state when the list changes.
                        item(data.uid) {
                            HistoryPressure(data, onItemClick)
                        }
                    }
                }
            }
        }
    )
}
