/*
 * Builds the medicine insight screen in Compose. A top bar holds the back and premium buttons, and
 * below it a scrolling column holds a time-filter tab row, the chart, a native ad, a history
 * shortcut and an articles shortcut. The selected filter lives in saveable local state. It is
 * reported to onFilterChange once when the screen first composes and again whenever a different
 * filter is chosen, so the caller can supply new chartData. The chart's report action reads the
 * same filter to pick the date range it sends to the report route.
 */
package medicine.dashboard

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.banner2.renderNativeAdContent
import app.navigation.actions.LayoutIds
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.navigation.actions.NavActions.Companion.navigateIfValid
import app.ratings.HistoryShortcut
import app.ui.base.BaseScreen
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import app.util.EventLogger
import app.datetime.toDate
import ui.component.topbar.BasicTopBarWithBackButton
import theme.AppColors
import theme.AppTypography
import app.util.LocalNavController
import app.medicine.ui2.drawChart
import component.BloodSugarArticlesShortcut
import java.time.LocalDate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineInsightTimeFilter

@Composable
fun MedicineDashboardLayout(
    chartData: List<ChartData> = emptyList(),
    onFilterChange: (MedicineInsightTimeFilter) -> Unit = {},
    onHistoryClick: () -> Unit = {},
    onChartClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    val navController = LocalNavController.current
    // rememberSaveable keeps the chosen filter across recomposition and configuration changes,
    // starting from MedicineInsightTimeFilter.default.
    var currentFilter by rememberSaveable { mutableStateOf(MedicineInsightTimeFilter.default) }

    // Keyed on Unit, this runs once when the layout enters composition, so the caller learns the
    // initial or restored filter without any click.
    LaunchedEffect(Unit) {
        onFilterChange(currentFilter)
    }

    // System back goes to the same onBackClick as the top bar arrow, so both exits behave alike.
    BackHandler {
        onBackClick()
    }

    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(ResourceIds.medicineInsightTitle),
                onBackClick = { onBackClick() },
                content = {
                    PremiumButtonContent(navController).renderPremiumButton()
                }
            )
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // --- Time filter row ---
            Row {
                // Each enum entry becomes one equally weighted tab, in declaration order, so a new
                // entry adds a tab here automatically.
                MedicineInsightTimeFilter.entries.forEach { filter ->
                    val isSelected = filter == currentFilter

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                EventLogger.logEvent("insight_medicine_scr_filter_click")
                                // Clicking the tab that is already selected still logs the event
                                // but does not notify the caller again, so no duplicate reload is
                                // requested.
                                if (filter != currentFilter) {
                                    currentFilter = filter
                                    onFilterChange(filter)
                                }
                            },
                        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A marquee with Int.MAX_VALUE iterations keeps scrolling any title too
                        // long for its single line in the narrow weighted column.
                        Text(
                            text = stringResource(filter.titleId),
                            modifier = Modifier
                                .basicMarquee(iterations = Int.MAX_VALUE)
                                .padding(vertical = 5.dp),
                            color = if (isSelected) AppColors.primary else Color.Black,
                            maxLines = 1,
                            style = if (isSelected) AppTypography.selectedLabel else AppTypography.unselectedLabel
                        )
                        // Underline marking the selected filter
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height((if (isSelected) 2 else 1).dp)
                                .clipRectangle()
                                .background(if (isSelected) AppColors.primary else Color(0xFFEFEFEF))
                        )
                    }
                }
            }

            // The first lambda is the report action, and onChartClick is passed separately as the
            // chart's other callback.
            drawChart(chartData, {
                EventLogger.logEvent("insight_medicine_scr_report_click")

                // Without a NavController, the click is still logged but nothing navigates.
                if (navController != null) {
                    // The all-time filter reports without a date range
                    val (startDate, endDate) = if (currentFilter == MedicineInsightTimeFilter.All) {
                        null to null
                    } else {
                        // timePeriod holds a pair of epoch-day numbers, and each is turned into a
                        // LocalDate and then converted with toDate. For example, (19000, 19006)
                        // becomes the dates for epoch days 19000 and 19006.
                        LocalDate.ofEpochDay(currentFilter.timePeriod.first).toDate() to LocalDate.ofEpochDay(currentFilter.timePeriod.second).toDate()
                    }
                    navigateIfValid(
                        navController,
                        NavActions.report(startDate, endDate, "Medicine", true)
                    )
                }
            }, onChartClick, modifier = Modifier.padding(top = 16.dp))

            // The ad is requested from AdsProvider each time this column recomposes and is drawn
            // with the insight native layout id.
            val nativeAd = AdsProvider.getNativeInsight()
            // The shadow uses a uniformly rounded 26dp shape, while the white background keeps its
            // top-end corner square and rounds the other three corners at 26dp.
            renderNativeAdContent(
                nativeAd,
                LayoutIds.nativeAdInsight,
                Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
                    .background(Color.White, RoundedCornerShape(26.dp, 0.dp, 26.dp, 26.dp))
            )

            // The history and articles shortcuts close the scroll content, and the articles one
            // has vertical padding that leaves space at the bottom.
            HistoryShortcut(onHistoryClick, Modifier.padding(top = 12.dp))

            BloodSugarArticlesShortcut(Modifier.padding(vertical = 12.dp))
        }
    }

}
