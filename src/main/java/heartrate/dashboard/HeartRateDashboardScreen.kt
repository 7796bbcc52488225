/*
 * Builds the heart-rate dashboard screen from caller-supplied data and callbacks. A top bar with a
 * back button sits above a vertically scrolling column that holds time-filter tabs, a records
 * chart, a native ad, a pie chart, a history shortcut and an articles shortcut. The caller owns
 * the filter state: a tab tap only reports the choice through onTimeFilterSelected, and the
 * highlight moves only once the caller recomposes with the new timeFilter. Every navigation goes
 * through NavActions.navigateIfValid, using the controller read once from LocalNavController.
 */
package heartrate.dashboard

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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.banner2.renderNativeAdContent
import app.ads.AdsProvider
import app.billing.BillingManager
import app.chart2.BloodPieChart
import app.heartrate.dashboard.HeartRateDashboardChart
import app.heartrate.ui.HeartRateArticlesShortcut
import app.navigation.actions.AppDirections
import app.navigation.actions.NavIds
import app.navigation.actions.ResourceIds
import app.navigation.local.LocalNavController
import app.navigation.actions.NavActions
import app.ratings.HistoryShortcut
import app.ui.base.BaseScreen
import app.ui.button.ProIconButton
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BasicTopBarWithBackButton
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate

@Composable
fun HeartRateDashboardScreen(
    rates: () -> List<HeartRate> = { emptyList() },
    timeFilter: DashboardTimeFilter = DashboardTimeFilter.default,
    onTimeFilterSelected: (DashboardTimeFilter) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // The controller is read from the composition local once and then shared by the premium
    // button, the chart callbacks and the history shortcut.
    val navController = LocalNavController.current
    // collectAsState recomposes the screen whenever the owned-products flow emits. Any owned
    // product counts as premium, so an empty collection is the only non-premium case.
    val ownedProducts by BillingManager.ownedFlow.collectAsState()
    val isPremium = ownedProducts.isNotEmpty()

    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(ResourceIds.dashboardTitle),
                onBackClick = onBack,
                content = {
                    if (!isPremium) {
                        // Shown only to non-premium users. A click first logs the analytics event
                        // and then navigates to the premium route.
                        ProIconButton(
                            modifier = Modifier.padding(end = 16.dp),
                            onClick = {
                                EventLogger.logEvent("hr_dashboard_scr_premium_click")
                                NavActions.navigateIfValid(
                                    navController,
                                    AppDirections.premiumRoute()
                                )
                            }
                        )
                    }
                }
            )
        },
        bottomBar = {},
        backgroundColor = Color(0xFFF8FDFF)
    ) {
        // The whole dashboard scrolls as a single column. The side and top padding apply to every
        // section, including the tab row.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Row {
                // Creates one tab per enum entry, in declaration order. Each tab has weight 1f, so
                // the tabs split the row equally; with three entries, each tab gets a third of the
                // width.
                DashboardTimeFilter.entries.forEach { filter ->
                    val isSelected = filter == timeFilter
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // Tapping the tab that is already selected does nothing. The
                                // callback therefore fires only when the selection actually
                                // changes.
                                if (filter != timeFilter) {
                                    onTimeFilterSelected(filter)
                                }
                            },
                        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // With maxLines set to 1, a title too long for its tab scrolls sideways
                        // instead of wrapping. Passing Int.MAX_VALUE as iterations keeps the
                        // marquee repeating for as long as the text overflows.
                        Text(
                            text = stringResource(filter.titleId),
                            modifier = Modifier
                                .basicMarquee(iterations = Int.MAX_VALUE)
                                .padding(vertical = 5.dp),
                            color = if (isSelected) AppColors.selectedTabColor() else Color.Black,
                            maxLines = 1,
                            style = if (isSelected) AppTypography.labelLargeStyle() else AppTypography.captionStyle(),
                        )
                        // This is the tab underline: 2dp tall in the selected color under the
                        // chosen tab, and 1dp in light grey under the others. Because every tab
                        // fills its full width, the lines join into one continuous track.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if (isSelected) 2.dp else 1.dp)
                                .clipRectangle()
                                .background(
                                    if (isSelected) AppColors.selectedTabColor() else Color(
                                        0xFFEFEFEF
                                    )
                                ),
                        )
                    }
                }
            }

            // The chart receives the provider lambda itself rather than a list, so it reads the
            // records whenever it needs them. The add action opens the add route. Tapping a record
            // opens that record's route by its id, with viewMode set to true.
            HeartRateDashboardChart(
                recordsProvider = rates,
                onAddRecordClick = {
                    NavActions.navigateIfValid(navController, AppDirections.addRoute())
                },
                onViewRecord = { heartRate ->
                    NavActions.navigateIfValid(
                        navController,
                        AppDirections.recordRoute(recordId = heartRate.id, viewMode = true)
                    )
                },
                modifier = Modifier
                    .padding(top = 12.dp),
            )

            // Native Ad
            renderNativeAdContent(
                nativeAd = AdsProvider.nativeInsight,
                layoutId = NavIds.nativeAdLayout,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .outerShadow(
                        blurRadius = 8.dp,
                        strokeWidth = 3.dp,
                        color = Color.Black.copy(alpha = 0.1f),
                        shape = roundedCornerShape(26.dp)
                    )
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(
                            topStart = 26.dp,
                            topEnd = 0.dp,
                            bottomStart = 26.dp,
                            bottomEnd = 26.dp
                        )
                    ),
            )

            // Unlike the chart above, the pie chart gets rates() evaluated here. The list is
            // therefore read during this composable's own composition and passed in as a value.
            BloodPieChart(
                records = rates(),
                modifier = Modifier
                    .padding(top = 12.dp),
            )

            // Opens the history route through the same guarded navigation helper used elsewhere on
            // the screen.
            HistoryShortcut(
                onClick = {
                    NavActions.navigateIfValid(navController, AppDirections.historyRoute())
                },
                modifier = Modifier
                    .padding(top = 12.dp),
            )

            // As the last section, it alone adds bottom padding, so the scrolled content does not
            // end flush against the screen edge.
            HeartRateArticlesShortcut(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 12.dp)
            )
        }
    }
}
