/*
 * Renders the medicine history screen as a BaseScreen with a titled back-button top bar, no bottom
 * bar and a fixed light background. Its content shows an empty-state layout when the given list
 * has no groups, and otherwise passes the list unchanged to the history layout.
 */
package app.ui.medicine

import app.ui.base.BaseScreen
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import ui.component.topbar.BasicTopBarWithBackButton
import app.navigation.actions.R
import k6.LocalNavController
import app.navigation2.navigateUpSafely
import app.medicine.ui.MedicineFullHistoryForEmptyData as showEmptyLayout
import app.medicine.ui.MedicineHistoryLayoutForData as showHistory

@Composable
fun MedicineFullHistoryScreen(
    list: List<MedicineRecordsAtTime>,
    onBack: () -> Unit = {}
    ) {
    // The top bar's back button navigates up through this controller, so onBack reaches only the
    // empty-state layout.
    val navController = LocalNavController.current

    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                stringResource(R.string.medicine_history),
                { navController.navigateUpSafely() }
            )
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF),
        content = {
            when {
                list.isEmpty() -> {
                    showEmptyLayout(onBack)
                }

                else -> {
                    showHistory(list)
                }
            }
        })
}
