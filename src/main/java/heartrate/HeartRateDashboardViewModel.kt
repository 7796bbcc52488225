/*
 * Exposes heart-rate records narrowed by a dashboard time filter. timeFilter holds the choice and
 * updateFilter writes it. items recombines the repository stream with the filter on every change,
 * so the UI observes only filter and items.
 */
package heartrate

import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import medicine.repository.HeartRateRepository

/**
 * The heart-rate dashboard's records within the chosen time filter, as the GD dashboard's
 * DashboardViewModel keeps them.
 */
class HeartRateDashboardViewModel(
    repository: HeartRateRepository
) : NamedViewModel() {
    private val timeFilter = MutableStateFlow(DashboardTimeFilter.default)
    val filter: StateFlow<DashboardTimeFilter> = timeFilter.asStateFlow()

    /**
     * SharingStarted.Eagerly starts collecting at creation and keeps going for the view model's
     * lifetime. Until the first combined result arrives, observers see an empty list.
     */
    val items: StateFlow<List<HeartRate>> =
        combine(repository.observeAll(), filter) { list, filter ->
            when (filter) {
                DashboardTimeFilter.All -> list
                DashboardTimeFilter.OneWeek, DashboardTimeFilter.OneMonth -> {
                    // The period bounds are in seconds, record times in milliseconds.
                    val range = (filter.timePeriodSeconds.first * 1000)..(filter.timePeriodSeconds.second * 1000)
                    // The range includes both ends: with bounds of 100 and 200 seconds, a record
                    // at 200,000 ms is kept and one at 200,001 ms is dropped.
                    list.filter { it.recordTime.time in range }
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun updateFilter(filter: DashboardTimeFilter) {
        timeFilter.value = filter
    }
}
