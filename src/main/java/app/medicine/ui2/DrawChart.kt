package app.medicine.ui2

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState

/**
 * The medicine dashboard's chart card, [MedicineDashboardChart], at a fixed height: the card's chart takes the
 * height its counters and button leave, which a scrolling column would otherwise leave unbounded.
 */
@Composable
fun drawChart(
    chartData: List<MedicineDayState>,
    onReportClick: () -> Unit,
    onAddPrescriptionClick: () -> Unit,
    modifier: Modifier = Modifier,
) = MedicineDashboardChart(chartData, onReportClick, onAddPrescriptionClick, modifier.height(440.dp))
