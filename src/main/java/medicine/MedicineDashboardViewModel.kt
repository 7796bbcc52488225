package medicine

import androidx.compose.runtime.mutableStateOf
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.FilterType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The time filter of a dashboard: [timeFilter] is Compose state, so a screen that reads it
 * recomposes on a change; [filterType] is the same period as the report screen names it.
 */
class MedicineDashboardViewModel : NamedViewModel() {

    private val _timeFilter = mutableStateOf(DashboardTimeFilter.default)
    val timeFilter: DashboardTimeFilter get() = _timeFilter.value

    private val _filterType = MutableStateFlow(FilterType.AllTime)
    val filterType: StateFlow<FilterType> = _filterType.asStateFlow()

    /** Sets the filter passed in the screen's arguments. */
    fun setTimeFilter(filter: DashboardTimeFilter) {
        _timeFilter.value = filter
        _filterType.value = when (filter) {
            DashboardTimeFilter.All -> FilterType.AllTime
            DashboardTimeFilter.OneWeek -> FilterType.OneWeek
            DashboardTimeFilter.OneMonth -> FilterType.OneMonth
        }
    }

    /** Sets the filter the user picked on screen. */
    fun selectFilter(filter: DashboardTimeFilter) = setTimeFilter(filter)
}
