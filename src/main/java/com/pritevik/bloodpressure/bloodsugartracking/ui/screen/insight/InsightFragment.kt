/*
 * Hosts the insight screen and feeds it data. Records and settings are collected from two view
 * models: the pressure view model is shared with the activity, and the sugar view model belongs to
 * this fragment. The chosen blood-pressure filter is held as remembered Compose state. A derived
 * state combines that filter with the collected pressure records, so the list shown is recomputed
 * whenever either one changes. Filter changes update both the local state and the sugar view
 * model, and entry or add clicks log analytics and navigate through InsightRoutes.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.insight

import analytics.HomeScreenAnalytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureInsightFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.FilterType
import core.AppRegistry
import insight.InsightScreen
import insight.SugarViewModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import locals.LocalInsightSettings
import locals.LocalInsightState
import navigation.safeNavigate
import util.isInTimePeriod
import viewmodel.BloodSugarViewModel
import java.util.Date

class InsightFragment : BaseComposeFragment() {
    /**
     * Activity-scoped, so other fragments in the same activity get this same instance.
     */
    private val pressureViewModel by activityViewModels<BloodSugarViewModel>()
    private val sugarViewModel by viewModels<SugarViewModel>()

    private fun setSelectedFilter(selectedFilter: MutableState<BloodPressureInsightFilter>, it: BloodPressureInsightFilter) {
        selectedFilter.value = it
    }

    private fun getBloodPressureRecords(bloodPressureRecords: State<ImmutableList<BloodPressure>>): ImmutableList<BloodPressure> {
        return bloodPressureRecords.value
    }

    private fun getFilteredRecords(filteredRecords: State<ImmutableList<BloodPressure>>): ImmutableList<BloodPressure> {
        return filteredRecords.value
    }

    @Composable
    override fun renderContent() {

        // Starts at All and survives recompositions only while this composable stays in the
        // composition.
        val selectedFilter = remember { mutableStateOf(BloodPressureInsightFilter.All) }
        fun getSelectedFilter(): BloodPressureInsightFilter {
            return selectedFilter.value
        }

        // collectAsState turns the flow into State, so reads of it inside derivedStateOf below are
        // tracked.
        val bloodPressureRecords = pressureViewModel.bloodPressureRecords().collectAsState()

        // Both states are read inside the block, so a new record list or a new filter recomputes
        // it; unrelated recompositions reuse the cached list.
        val filteredRecords = remember {
            derivedStateOf {
                getBloodPressureRecords(bloodPressureRecords)
                    .reversed()
                    .filter { isInTimePeriod(getSelectedFilter().timePeriod, it.createAt.time / 1000) }
                    .toImmutableList()
            }
        }

        // Page to open first, if one is passed in the arguments
        val startPageArg = arguments?.getString("page")
        // valueOf is case-sensitive and throws on an unknown name, so "Pressure" opens that page,
        // while "pressure" or a missing argument gives null.
        val startPage = try {
            startPageArg?.let { InsightScreenPage.valueOf(it) }
        } catch (_: Exception) { null }

        InsightScreen(
            startPage = startPage,
            medicineRecords = sugarViewModel.bloodSugarRecords().collectAsState().value,
            onMedicineFilterChanged = sugarViewModel::onBloodSugarFilterChange,
            isBloodPressureListEmpty = pressureViewModel.allBloodPressures().collectAsState().value.isEmpty(),
            onBloodPressureInsightFilterChanged = {
                HomeScreenAnalytics.logPressureFilterChange()
                setSelectedFilter(
                    selectedFilter = selectedFilter,
                    it
                )

                sugarViewModel.onBloodPressureFilterChange(it)
            },
            bloodPressureMeasurementSystem = pressureViewModel.measurementSystem().collectAsState().value,
            bloodPressureRecords = getFilteredRecords(filteredRecords),
            onBloodPressureEntryClick = {
                HomeScreenAnalytics.logPressureItemClick()
                safeNavigate(InsightRoutes.actionToBloodPressureDetail(it))
            },
            onAddMedicineClick = { safeNavigate(InsightRoutes.actionToAddMedicine()) },
            onAddBloodPressureClick = {
                val startDate = when (sugarViewModel.filterType().value) {
                    // AllTime passes no date bounds to the history screen.
                    FilterType.AllTime -> null
                    // Week and month filters use the start of the filter's time range as the start
                    // date and the current moment as the end date.
                    FilterType.OneWeek,
                    FilterType.OneMonth -> Date(sugarViewModel.filterType().value.timeRange.first)
                }
                val endDate = when (sugarViewModel.filterType().value) {
                    FilterType.AllTime -> null
                    FilterType.OneWeek,
                    FilterType.OneMonth -> Date()
                }

                safeNavigate(
                    InsightRoutes.actionToHistory(
                        startDate = startDate,
                        endDate = endDate,
                        insightFilter = "BloodPressure"
                    )
                )
            },
            exportPressureAdvice = {
                navigateBack()
            },
            sugarMedicineTimeFilter = sugarViewModel.medicineInsight().collectAsState().value,
            onSugarMedicineTimeFilterChanged = { sugarViewModel.onMedicineFilterChange(it) }
        )
    }

    /**
     * Consent is requested every time the fragment starts, including on return from another
     * screen.
     */
    override fun onStart() {
        super.onStart()
        AppRegistry.consentManager()
            .requestConsent(requireActivity())
    }

    /**
     * These values are provided as composition locals, so composables inside the content can read
     * the sugar view model's insight state and settings without parameters.
     */
    @Composable
    override fun createTabs(): List<ProvidedValue<*>> = listOf(
        LocalInsightState provides sugarViewModel.insightState(),
        LocalInsightSettings provides sugarViewModel.insightSettings(),
    )
}
