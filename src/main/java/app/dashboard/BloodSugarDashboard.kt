/*
 * Builds the blood sugar insight screen in Compose: a row of time filter tabs, a chart with its
 * own time-base and status filters, a native ad, a pie chart, and shortcuts to history and
 * articles. The caller owns the records and all three filters. Every filter change goes back
 * through one onFilterChanged callback that carries all three values, so changing one filter
 * passes the other two along unchanged. Premium state is read from BillingManager's owned flow,
 * and navigation uses the controller taken from LocalNavController.
 */
package app.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ads.AdsProvider
import app.ads.banner2.renderNativeAdContent
import app.billing.BillingManager
import app.chart2.BloodPieChart
import component.BloodSugarArticlesShortcut
import app.navigation.LocalNavController
import app.navigation.actions.NavActions
import app.navigation.actions.NavActions.Companion as NavigationActions
import app.ratings.HistoryShortcut
import app.ui.base.BaseScreen
import app.ui.button.ProIconButton as proIconButton
import app.ui.modifier.clipRounded
import app.ui.modifier.dropShadow
import app.ui.modifier.roundedShape
import app.ui.theme.brandPrimary
import app.ui.theme.captionStyle
import app.ui.theme.labelLargeStyle
import ui.component.topbar.BasicTopBarWithBackButton
import app.util.EventLogger
import bloodsugar.dashboard.chart.BloodSugarDashboardChart
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightStatusFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightTimeBaseFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import java.util.Date

/**
 * Stateless screen: it never stores filters itself, so a tap only changes the display once the
 * caller passes the new values back in. The defaults let it render with no records and with every
 * filter at its neutral value.
 */
@Composable
fun showDashboard(
    sugars: List<BloodSugar> = listOf(),
    onFilterChanged: (
        DashboardTimeFilter,
        SugarInsightTimeBaseFilter,
        SugarInsightStatusFilter
    ) -> Unit = { _, _, _ -> },
    isChartExpanded: Boolean = true,
    selectedTimeFilter: DashboardTimeFilter = DashboardTimeFilter.All,
    timeBaseFilter: SugarInsightTimeBaseFilter = SugarInsightTimeBaseFilter.None,
    statusFilter: SugarInsightStatusFilter = SugarInsightStatusFilter.None,
    onHistoryClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    val navController = LocalNavController.current
    // collectAsState recomposes the screen whenever the owned set changes, so the pro button
    // appears or disappears without reopening the screen.
    val activeSubscriptions by BillingManager.ownedFlow.collectAsState()
    val isPremium = activeSubscriptions.isNotEmpty()
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.blood_sugar_insight),
                onBackClick = onBackClick
            ) {
                // The pro button that leads to the premium screen is shown only while no
                // subscription is owned.
                if (!isPremium) {
                    proIconButton(
                        modifier = Modifier.padding(end = 16.dp),
                        onClick = {
                            EventLogger.logEvent("insight_sugar_scr_premium_click")
                            NavigationActions.navigateIfValid(
                                navController,
                                NavActions.factory.premium()
                            )
                        }
                    )
                }
            }
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF)
    ) {
        // The padding sits outside the scroll modifier, so the content scrolls inside a fixed 16dp
        // side inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 10.dp,
                )
                .verticalScroll(rememberScrollState())
        ) {
            Row(
                modifier = Modifier
            ) {
                // One tab per DashboardTimeFilter entry, in declaration order. Weight 1f gives
                // each tab an equal share of the row's width.
                DashboardTimeFilter.entries.forEach { filter ->
                    val isSelected = filter == selectedTimeFilter
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // Tapping the tab that is already selected sends no callback,
                                // which avoids a redundant reload with the same filters.
                                if (filter != selectedTimeFilter) {
                                    onFilterChanged(filter, timeBaseFilter, statusFilter)
                                }
                            },
                        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Titles are kept to one line, and basicMarquee scrolls any title too long
                        // for its tab, repeating without limit.
                        Text(
                            text = stringResource(filter.titleId),
                            modifier = Modifier
                                .basicMarquee(iterations = Int.MAX_VALUE)
                                .padding(vertical = 5.dp),
                            style = if (isSelected) labelLargeStyle() else captionStyle(),
                            color = if (isSelected) brandPrimary() else Color.Black,
                            maxLines = 1
                        )
                        // The underline marks the selection: 2dp in the brand colour under the
                        // selected tab, 1dp light grey under the others.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if (isSelected) 2.dp else 1.dp)
                                .clipRounded()
                                .background(if (isSelected) brandPrimary() else Color(0xFFEFEFEF))
                        )
                    }
                }
            }
            // The chart's report action turns the selected filter's timePeriodSeconds pair into
            // Dates by multiplying by 1000 to get milliseconds, so a start of 86_400 seconds
            // becomes Date(86_400_000). For All, both bounds are null. The report opens only when
            // a nav controller is present. Chart filter changes are sent upward together with the
            // current time tab, so the tab selection survives them. Animation is on only when
            // isChartExpanded is true.
            BloodSugarDashboardChart(
                chartRecords = sugars,
                timebaseFilter = timeBaseFilter,
                statusFilter = statusFilter,
                onReportClick = {
                    EventLogger.logEvent("insight_sugar_scr_report_click")
                    if (navController != null) {
                        // "All" opens the report without a date range
                        NavigationActions.navigateIfValid(
                            navController,
                            NavActions.factory.report(
                                if (selectedTimeFilter == DashboardTimeFilter.All) null
                                else Date(selectedTimeFilter.timePeriodSeconds.first * 1000),
                                if (selectedTimeFilter != DashboardTimeFilter.All)
                                    Date(selectedTimeFilter.timePeriodSeconds.second * 1000) else null,
                                "BloodSugar",
                                true
                            )
                        )
                    }
                },
                onFilterChanged = { newTimeBase, newStatus ->
                    onFilterChanged(selectedTimeFilter, newTimeBase, newStatus)
                },
                onAddRecordClick = {
                    NavigationActions.navigateIfValid(navController, NavActions.factory.bloodSugarEdit())
                },
                onViewRecord = { selectedSugar ->
                    NavigationActions.navigateIfValid(navController, NavActions.factory.bloodSugarResult(selectedSugar.id))
                },
                modifier = Modifier.padding(top = 10.dp),
                enableAnimation = isChartExpanded
            )
            // Native ad slot inflated from the insight layout. RoundedCornerShape takes corners in
            // the order top-start, top-end, bottom-end, bottom-start, so the top-end corner is
            // square while the other three are rounded to 26dp.
            AdsProvider.nativeInsight.renderNativeAdContent(
                R.layout.native_ad_insight,
                Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .dropShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
                    .background(Color.White, RoundedCornerShape(26.dp, 0.dp, 26.dp, 26.dp))
            )
            // The pie chart receives the same record list as the main chart. It is not given the
            // chart's time-base or status filters here.
            BloodPieChart(
                records = sugars,
                modifier = Modifier.padding(top = 12.dp)
            )
            // Opening history is left to the caller through onHistoryClick, not handled by the nav
            // controller.
            HistoryShortcut(
                onClick = onHistoryClick,
                modifier = Modifier.padding(top = 12.dp)
            )
            // Vertical padding on the last item also leaves a 12dp gap below it at the end of the
            // scroll.
            BloodSugarArticlesShortcut(
                modifier = Modifier.padding(vertical = 12.dp)
            )
        }
    }
}
