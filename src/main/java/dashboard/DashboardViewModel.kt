/*
 * Keeps a live copy of the record list the repository emits and exposes it filtered by a
 * selectable time period. The init block collects the repository into records, filteredRecords
 * recombines that list with the current filter on every change, and setTimeFilter is the only way
 * the filter changes.
 */
package dashboard

import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import medicine.repository.SelveVanRepository

class DashboardViewModel(
    private val repository: SelveVanRepository
) : NamedViewModel() {
    /**
     * Written only by the init collector, and empty until the repository first emits.
     */
    private val records =
        MutableStateFlow<List<SelveVan>>(emptyList())
    private val recordsFlow: StateFlow<List<SelveVan>> =
        records.asStateFlow()

    private val timeFilter =
        MutableStateFlow<DashboardTimeFilter>(DashboardTimeFilter.default)
    val timeFilterFlow: StateFlow<DashboardTimeFilter> =
        timeFilter.asStateFlow()

    /**
     * Started eagerly, so it is computed as soon as the ViewModel exists; it holds an empty list
     * until the first combination runs.
     */
    val filteredRecords: StateFlow<List<SelveVan>> =
        combine(recordsFlow, timeFilterFlow) { list, filter ->
            when (filter) {
                DashboardTimeFilter.All -> list.toList()
                DashboardTimeFilter.OneWeek, DashboardTimeFilter.OneMonth -> {
                    list.filter {
                        // The period bounds are in seconds, record times in milliseconds
                        val startTime = (filter.timePeriodSeconds.first * 1000)
                        val endTime = (filter.timePeriodSeconds.second * 1000)
                        // Both bounds are inclusive: bounds of 100 and 200 seconds become
                        // 100000..200000 ms, so a record at exactly 200000 ms is kept.
                        it.recordTime.time in startTime..endTime
                    }
                        .toList()
                }
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    init {
        // The collection lasts as long as viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            repository.observeAll().collectLatest {
                records.value = it
            }
        }
    }

    /**
     * Setting the filter that is already in place emits nothing, since StateFlow skips equal
     * values.
     */
    fun setTimeFilter(filter: DashboardTimeFilter) {
        timeFilter.value = filter
    }
}
