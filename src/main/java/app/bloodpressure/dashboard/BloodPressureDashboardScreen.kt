/*
 * Renders the blood pressure dashboard from a list of records and the selected time filter, both
 * owned by the caller. Tapping a tab only reports the new filter through onFilterChange, so the
 * caller must pass back the new filter and its records before the highlight and content change.
 * The same records list goes unchanged to the summary card, chart and statistics sections. Each
 * click is logged with logEvent before it acts. Report, history and back are handed to caller
 * callbacks, while premium, add and detail navigation go straight through the nav controller from
 * the composition local.
 */
package app.bloodpressure.dashboard

import ads.AdPlacements
import app.util.logEvent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.Destination
import app.R
import app.bloodpressure.component.ArticlesShortcut as BloodPressureArticlesShortcut
import app.ui.base.BaseScreen
import app.billing.BillingManager
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import app.ratings.HistoryShortcut
import app.ui.modifier.clipRounded
import app.ui.modifier.coloredShadow
import app.ui.modifier.roundedShape
import app.ads.banner2.NativeAdContent
import navigation.LocalNavController
import app.ui.button.ProIconButton as PremiumButton
import app.chart2.BloodPieChart as RecordsChart
import app.bloodpressure.sheet.BloodPressureDashboardChart as RecordsSummaryCard
import app.navigation.navigateTo
import app.bloodpressure.sheet.BloodPressureDashboardMinMax as RecordsStatistics
import theme.FilterSelectedTextStyle
import theme.FilterTextStyle
import theme.PrimaryColor
import ui.component.topbar.BasicTopBarWithBackButton as AppTopBar

/** Blood pressure dashboard: time filter tabs, summary card, native ad, charts and shortcuts. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BloodPressureDashboardScreen(
    records: List<BloodPressure> = emptyList(),
    filter: DashboardTimeFilter,
    onFilterChange: (DashboardTimeFilter) -> Unit = {},
    onReportClick: () -> Unit = {},
    onHistoryClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
) {
    // Reading the controller from the composition local lets the screen navigate to the premium,
    // add and detail destinations without extra callbacks.
    val navController = LocalNavController.current
    // Any purchase on record means the user is premium
    val isPremium = !BillingManager.purchases.collectAsState().value.isEmpty()

    BaseScreen(
        topBar = {
            AppTopBar(
                stringResource(R.string.blood_pressure_insight),
                { onBackClick() },
            ) {
                // The premium button shows only while the purchases list is empty. Because
                // purchases is collected as state, a new purchase recomposes the top bar and hides
                // the button.
                if (!isPremium) {
                    PremiumButton(Modifier.padding(end = 16.dp)) {
                        logEvent("insight_pressure_scr_premium_click")
                        navController.navigateTo(Destination.premium())
                    }
                }
            }
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Row {
                // There is one tab per enum entry, in declaration order. Each tab has weight 1f,
                // so four entries, for example, would each get a quarter of the row width.
                DashboardTimeFilter.entries.forEach { item ->
                    val selected = item == filter
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // Tapping the tab that is already selected does nothing, so the
                                // caller is never asked to reload for an unchanged filter.
                                if (item != filter) {
                                    onFilterChange(item)
                                }
                            },
                        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Titles are held to one line. basicMarquee with Int.MAX_VALUE iterations
                        // keeps scrolling any title that is wider than its tab.
                        Text(
                            text = stringResource(item.titleId),
                            modifier = Modifier
                                .basicMarquee(iterations = Int.MAX_VALUE)
                                .padding(vertical = 5.dp),
                            color = if (selected) PrimaryColor else Color.Black,
                            maxLines = 1,
                            style = if (selected) FilterSelectedTextStyle else FilterTextStyle,
                        )
                        // The underline marks the selection: 2 dp in the primary color under the
                        // selected tab, and 1 dp light grey under the others.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if (selected) 2.dp else 1.dp)
                                .clipRounded()
                                .background(if (selected) PrimaryColor else Color(0xFFEFEFEF))
                        )
                    }
                }
            }
            // The positional callbacks are, in order, report, add record and view record. The
            // third receives the tapped item, and its uid chooses the detail destination.
            RecordsSummaryCard(
                records,
                {
                    logEvent("insight_pressure_scr_report_click")
                    onReportClick()
                },
                {
                    logEvent("insight_pressure_scr_add_click")
                    navController.navigateTo(Destination.addBloodPressure())
                },
                {
                    logEvent("insight_pressure_scr_view_record_click")
                    navController.navigateTo(Destination.bloodPressureDetail(it.uid))
                },
                Modifier.padding(top = 10.dp),
            )
            // The white background of the ad card has a square top-end corner (26, 0, 26, 26 dp),
            // while its other three corners are rounded.
            NativeAdContent(
                AdPlacements.bloodPressureDashboard,
                R.layout.native_ad,
                Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .coloredShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
                    .background(Color.White, RoundedCornerShape(26.dp, 0.dp, 26.dp, 26.dp)),
            )
            // The chart and statistics get the same records list as the summary card, so all three
            // sections show the same data set.
            RecordsChart(records, Modifier.padding(top = 12.dp))
            RecordsStatistics(records, Modifier.padding(top = 12.dp))
            HistoryShortcut(onHistoryClick, Modifier.padding(top = 12.dp))
            // Only this last section adds bottom padding, which leaves 12 dp below the end of the
            // scrolling column.
            BloodPressureArticlesShortcut(Modifier.padding(top = 12.dp, bottom = 12.dp))
        }
    }
}
