/*
 * Shows the records from the activity-scoped DashboardViewModel's summaryFlow, filtered to the
 * selected record-type tab, and opens a detail screen when an item is tapped. The first tab comes
 * from the navigation arguments and is kept in saveable Compose state. A derived state filters the
 * collected records again whenever the tab or the flow's value changes. Tab switches and item taps
 * each log an analytics event. The shared banner ad is shown on every resume and every tab switch,
 * and navigation goes through FragmentNavigation.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history

import app.ads.AdsProvider
import app.util.EventLogger
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType
import app.ui.window.DashboardViewModel
import app.history.args.HistoryFragmentArgs
import app.history.args.HistoryScreen
import kotlinx.collections.immutable.toImmutableList
import app.navigation.actions.NavActions
import app.navigation2.FragmentNavigation

class HistoryFragment : HistoryHiltFragment() {
    private val navArgs: HistoryFragmentArgs by navArgs()
    /**
     * activityViewModels returns the DashboardViewModel instance owned by the hosting activity, so
     * this screen lists the same summary as other fragments in that activity.
     */
    private val viewModel by activityViewModels<DashboardViewModel>()

    /**
     * Deferred work that onResume runs once and then replaces with a no-op, so each assigned
     * action fires at most once.
     */
    private var pendingAction: () -> Unit = {}

    override fun onResume() {
        super.onResume()
        pendingAction()
        pendingAction = {}
        // Runs on every resume, including the return from a detail screen opened below.
        AdsProvider.bannerAll.show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged once per view creation, so coming back from a detail screen without rebuilding
        // the view does not log it again.
        EventLogger.logEvent("activity_scr")
    }

    @Composable
    override fun Content() {
        // rememberSaveable restores the chosen tab after a configuration change or process
        // recreation, and navArgs.type only supplies the first value.
        val currentType = rememberSaveable { mutableStateOf(navArgs.type) }
        // Starts from the StateFlow's current value, so the list is filled on the first
        // composition.
        val recordsState = viewModel.summaryFlow.collectAsState()

        // Records narrowed down to the selected tab
        val filteredRecords =
            remember {
                // derivedStateOf reads both states, so remember needs no keys: filtering reruns
                // only when the tab or the records change, and other recompositions reuse the
                // cached list.
                derivedStateOf {
                    when (currentType.value) {
                        // Passes the collected list through as it is, without filtering.
                        HistoryType.All -> recordsState.value
                        // filterIsInstance keeps the original order, so [BloodSugar, HeartRate,
                        // BloodSugar] on the Sugar tab yields the two BloodSugar entries in that
                        // order.
                        HistoryType.Sugar -> recordsState.value.filterIsInstance<BloodSugar>().toImmutableList()
                        HistoryType.Pressure -> recordsState.value.filterIsInstance<BloodPressure>().toImmutableList()
                        HistoryType.Medicine -> recordsState.value.filterIsInstance<MedicineRecordsAtTime>().toImmutableList()
                        HistoryType.HeartRate -> recordsState.value.filterIsInstance<HeartRate>().toImmutableList()
                        // This when covers every HistoryType, so a new type needs a branch here
                        // and in the logging below.
                        HistoryType.SelveVan -> recordsState.value.filterIsInstance<SelveVan>().toImmutableList()
                    }
                }
            }

        // In the tap callbacks, blood pressure navigation takes uid rather than id, medicine taps
        // ignore the item and pass fromDeleteDialog as false, and heart rate passes fromHistory as
        // true.
        HistoryScreen(
            type = currentType.value,
            onTypeSelected = { type ->
                currentType.value = type
                AdsProvider.bannerAll.show(requireActivity())
                when (type) {
                    HistoryType.All -> EventLogger.logEvent("activity_scr_all_click")
                    HistoryType.Sugar -> EventLogger.logEvent("activity_scr_sugar_tab_click")
                    HistoryType.Pressure -> EventLogger.logEvent("activity_scr_pressure_tab_click")
                    HistoryType.Medicine -> EventLogger.logEvent("activity_scr_medicine_tab_click")
                    HistoryType.HeartRate -> EventLogger.logEvent("activity_scr_heart_rate_tab_click")
                    // The SelveVan tab and item events use "gd" in their keys rather than the type
                    // name.
                    HistoryType.SelveVan -> EventLogger.logEvent("activity_scr_gd_tab_click")
                }
            },
            historyItems = filteredRecords.value,
            onBloodSugarClick = { item ->
                EventLogger.logEvent("activity_scr_sugar_click")
                FragmentNavigation.navigate(this, HistoryDirections.bloodSugarDirection(item.id))
            },
            onBloodPressureClick = { item ->
                EventLogger.logEvent("activity_scr_pressure_click")
                FragmentNavigation.navigate(this, HistoryDirections.bloodPressureDirection(item.uid))
            },
            onMedicineClick = {
                EventLogger.logEvent("activity_scr_medicine_click")
                FragmentNavigation.navigate(this, HistoryDirections.medicineDirection(false))
            },
            onHeartRateClick = { item ->
                EventLogger.logEvent("activity_scr_heart_rate_click")
                FragmentNavigation.navigate(
                    this,
                    NavActions.factory.heartRateDirection(
                        id = item.id,
                        fromHistory = true,
                    ),
                )
            },
            onSelveVanClick = { item ->
                EventLogger.logEvent("activity_scr_gd_click")
                FragmentNavigation.navigate(this, NavActions.factory.selveVanDirection(item.id))
            },
        )
    }
}
