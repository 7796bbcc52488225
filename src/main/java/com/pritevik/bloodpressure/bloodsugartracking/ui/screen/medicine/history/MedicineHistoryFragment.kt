/*
 * Shows the view model's grouped medicine records in the full history screen. The screen
 * recomposes whenever that flow emits. The screen's back callback navigates to the add-medicine
 * destination with default arguments. Every resume shows the shared banner.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.navigation2.FragmentNavigation
import app.ui.medicine.MedicineFullHistoryScreen
import app.ui.medicine.MedicineHistoryViewModel

class MedicineHistoryFragment : MedicineHistoryHiltFragment() {

    private val viewModel: MedicineHistoryViewModel by viewModels()

    @Composable
    override fun Content() {
        val groupedRecords = viewModel.groupedRecords.collectAsState().value
        MedicineFullHistoryScreen(
            list = groupedRecords,
            onBack = {
                openAddMedicine()
            }
        )
    }

    private fun openAddMedicine() {
        FragmentNavigation.navigate(this, MedicineHistoryDestinations.buildAction())
    }

    override fun onResume() {
        super.onResume()
        // There is no dashboard-banner check here: the shared banner is shown on each resume.
        AdsProvider.getBannerAll().show(requireActivity())
    }
}
