/*
 * Lays out the history screen: a type selector on top, then either an empty state or a lazily
 * built list of history rows filling the rest. The selected type and the items come in as
 * parameters, and selection changes go out through onTypeSelected, so the screen holds no state of
 * its own. In the empty state, the selected type decides what the action does. List rows are
 * handed to HistoryItemContent by index.
 */
package app.history.args

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.navigation.actions.NavActions
import app.navigation2.navigateIfValid
import app.ui.base.BaseHomeScreen
import app.ui.bottombar.tickFlow
import app.ui.local.LocalNavController

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType

import history.component.HistoryScreenEmptyData
import history.component.HistoryTypeSelector

/**
 * Cấp cao nhất: chọn cột dữ liệu + danh sách hoặc trạng thái rỗng.
 */
@Composable
fun HistoryScreen(
    type: HistoryType = HistoryType.All,
    onTypeSelected: (HistoryType) -> Unit = {},
    historyItems: List<Any> = emptyList(),
    onBloodSugarClick: (BloodSugar) -> Unit = {},
    onBloodPressureClick: (BloodPressure) -> Unit = {},
    onMedicineClick: () -> Unit = {},
    onHeartRateClick: (HeartRate) -> Unit = {},
    onSelveVanClick: (SelveVan) -> Unit = {}
) {
    // The value read from LocalNavController is what every navigateIfValid call in the empty-state action
    // receives.
    val navController = LocalNavController.current


    BaseHomeScreen(
        backgroundColor = Color(0xFFF8FDFF)
    ) {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HistoryTypeSelector(type = type, onTypeSelected = onTypeSelected)

            // weight(1f) gives the Box only the height left below the selector, so fillMaxSize on
            // the list fills just that remaining space.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                if (historyItems.isEmpty()) {
                    HistoryScreenEmptyData {
                        // The action depends on the selected type. For All it only emits Unit on
                        // tickFlow, and every other branch navigates through navController.
                        when (type) {
                            HistoryType.All -> tickFlow.tryEmit(Unit)

                            HistoryType.Sugar -> navController.navigateIfValid(
                                NavActions.factory.bloodSugarEdit()
                            )

                            HistoryType.Pressure -> navController.navigateIfValid(
                                NavActions.factory.bloodPressureEdit()
                            )

                            HistoryType.Medicine -> navController.navigateIfValid(
                                NavActions.factory.prescriptionEdit()
                            )

                            // The HeartRate case opens the route built by bloodSugarHome.
                            HistoryType.HeartRate -> {
                                navController.navigateIfValid(
                                    NavActions.factory.bloodSugarHome()
                                )
                            }

                            HistoryType.SelveVan -> navController.navigateIfValid(
                                NavActions.factory.priroVo()
                            )
                        }
                    }
                } else {
                    // The 10 dp spacing falls between list items. A DateIndicator is emitted
                    // inside the same item as its row, so this spacing does not separate it from
                    // that row.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The same list is passed as both items and allItems, so the index from
                        // itemsIndexed addresses both consistently. The helper is rebuilt each
                        // time this content lambda runs, capturing the current list and callbacks.
                        val itemContent = HistoryItemContent(
                            items = historyItems,
                            allItems = historyItems,
                            onBloodSugarClick = onBloodSugarClick,
                            onBloodPressureClick = onBloodPressureClick,
                            onMedicineRecordClick = onMedicineClick,
                            onHeartRateClick = onHeartRateClick,
                            onSelveVanClick = onSelveVanClick
                        )
                        // No key is given, so rows are identified by position. The element
                        // argument is ignored because drawHistoryItem looks the item up by index.
                        itemsIndexed(historyItems) { itemIndex, _ ->
                            itemContent.drawHistoryItem(this, itemIndex)
                        }
                    }
                }
            }
        }
    }
}
