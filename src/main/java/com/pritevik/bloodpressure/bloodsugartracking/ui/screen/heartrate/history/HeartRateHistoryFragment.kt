/*
 * Hosts the heart-rate history screen. It feeds the view model's records into
 * HeartRateHistoryScreen and, when a record is picked, opens that record's detail by id.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import Z6.HeartRateHistoryScreen
import Z6.HeartRateHistoryViewModel
import app.navigation.actions.NavActions
import app.navigation2.FragmentNavigation
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate

class HeartRateHistoryFragment : HeartRateHistoryFragmentBase() {
    private val viewModel: HeartRateHistoryViewModel by viewModels()

    @Composable
    override fun Content() {
        // collectAsState makes Content recompose each time records emits a new value.
        val records = viewModel.records.collectAsState()
        HeartRateHistoryScreen(
            records = records.value,
            onRecordSelected = { openRateDetail(it) }
        )
    }

    private fun openRateDetail(rate: HeartRate) {
        // Passes the record's id and a true flag to the detail action.
        FragmentNavigation.navigate(this, NavActions.heartRateDetail(rate.id, true))
    }
}
