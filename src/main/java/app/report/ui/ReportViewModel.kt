/*
 * Builds the report's initial state from the saved-state keys startDate, endDate and reportType,
 * which are the same keys that CreateReportFragmentArgs reads.
 */
package app.report.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.datetime.toLocalDate
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.component.ReportType
import java.util.Date

class ReportViewModel(savedStateHandle: SavedStateHandle): ViewModel() {

    val reportState = ReportState().apply {
        // A missing date key leaves that date null.
        savedStateHandle.get<Date>("startDate")?.let {
            startDate = it.toLocalDate()
        }
        savedStateHandle.get<Date>("endDate")?.let {
            endDate = it.toLocalDate()
        }
        // Always reassigned, even when the key is absent, so the BloodSugar default is replaced by
        // whatever fromName returns.
        reportType = ReportType.fromName(savedStateHandle.get<String>("reportType"))
    }
}
