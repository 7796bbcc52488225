/*
 * Holds the blood sugar dashboard's list state: every stored reading is mirrored from the
 * repository into one flow, and three filter flows (time period, meal timing, status) narrow it.
 * The filters can be set together through updateFilters, or the time period alone, and each change
 * or new repository list recomputes filteredSugars, which the UI reads. All state lives in
 * StateFlows scoped to the view model.
 */
package app.dashboard

import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightStatusFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightTimeBaseFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import medicine.repository.BloodSugarRepository

class BloodSugarDashboardViewModel(private val bloodSugarRepository: BloodSugarRepository): NamedViewModel() {

    /**
     * Full, unfiltered list; replaced wholesale on each repository emission and never filtered in
     * place.
     */
    private val _sugars = MutableStateFlow(emptyList<BloodSugar>())
    private val sugars = _sugars.asStateFlow()

    private val _timeFilter = MutableStateFlow(DashboardTimeFilter.default)
    val timeFilter = _timeFilter.asStateFlow()

    private val _timebaseFilter = MutableStateFlow(SugarInsightTimeBaseFilter.None)
    val timebaseFilter = _timebaseFilter.asStateFlow()

    private val _statusFilter = MutableStateFlow(SugarInsightStatusFilter.None)
    val statusFilter = _statusFilter.asStateFlow()

    /**
     * Changes only the time period, leaving the meal timing and status filters as they were.
     */
    fun setTimeFilter(timeFilter: DashboardTimeFilter){
        _timeFilter.value = timeFilter
    }

    /**
     * Three separate writes, so filteredSugars may recompute between them and briefly reflect a
     * mix of old and new filters.
     */
    fun updateFilters(
        timeFilter: DashboardTimeFilter,
        timebase: SugarInsightTimeBaseFilter,
        status: SugarInsightStatusFilter
    ) {
        _timeFilter.value = timeFilter
        _timebaseFilter.value = timebase
        _statusFilter.value = status
    }

    /**
     * Declared after the flows it combines because Kotlin runs property initializers in order;
     * Eagerly keeps the value current even with no collector, starting from an empty list until
     * the first computation.
     */
    val filteredSugars = combine(
        sugars,
        timeFilter,
        timebaseFilter,
        statusFilter
    ) { allSugars, filter, timebase, status ->
        allSugars.filter {
            // timePeriodSeconds is scaled by 1000 to match recordTime.time, and both ends are
            // inclusive: a period of (60, 120) keeps readings from 60000 to 120000.
            it.recordTime.time in filter.timePeriodSeconds.first * 1000L..filter.timePeriodSeconds.second * 1000L
                    && matchesFilter(it, timebase, status)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        // collectLatest on the IO dispatcher pushes each repository list into _sugars, which
        // re-runs the combine above.
        viewModelScope.launch(Dispatchers.IO) {
            bloodSugarRepository.observeAll().collectLatest { sgrs ->
                _sugars.value = sgrs
            }
        }
    }

    /**
     * Returns false as soon as a reading fails either filter; None on either filter lets every
     * reading through that check.
     */
    private fun matchesFilter(sugar: BloodSugar, tb: SugarInsightTimeBaseFilter, sf: SugarInsightStatusFilter): Boolean {
        // Time Base Filter
        when (tb) {
            // Only home readings that are not before a meal are dropped, so non-home readings pass
            // the BeforeMeal filter.
            SugarInsightTimeBaseFilter.BeforeMeal -> if (sugar.isHome && !sugar.isBeforeMeal) return false
            // AfterMeal is stricter: a reading must be a home reading and not before a meal.
            SugarInsightTimeBaseFilter.AfterMeal -> if (!sugar.isHome || sugar.isBeforeMeal) return false
            else -> {}
        }

        // Status Filter
        when (sf) {
            SugarInsightStatusFilter.Diabetes -> if (sugar.status != BloodSugarStatus.Diabetes) return false
            // Every status other than Diabetes counts as non-diabetic here.
            SugarInsightStatusFilter.NonDiabetes -> if (sugar.status == BloodSugarStatus.Diabetes) return false
            else -> {}
        }

        return true
    }
}
