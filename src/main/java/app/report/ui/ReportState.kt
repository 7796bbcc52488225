/*
 * Holds the report screen's chosen type and date range as Compose state, so the UI reading these
 * fields recomposes when they change.
 */
package app.report.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.component.ReportType
import java.time.LocalDate

class ReportState {
    var reportType by mutableStateOf(ReportType.BloodSugar)
    var startDate by mutableStateOf<LocalDate?>(null)
    var endDate by mutableStateOf<LocalDate?>(null)
}
