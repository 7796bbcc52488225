/*
 * Renders a vertically scrolling dashboard: a top bar with a back button, a row of time-filter
 * tabs, then a chart, a native ad, a pie chart, a history shortcut and an indicator stacked in
 * order. The screen keeps no filter state of its own. The caller passes the current
 * DashboardTimeFilter, receives the tapped one through onDashboardFilterChange, and recomposes the
 * screen with the new value. Records arrive through the chartEntries lambda, which both charts
 * read. Every navigation goes through navigateIfValid, using the NavController taken from the
 * composition local.
 */
package dashboard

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
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.NavGraphDirections
import app.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.DashboardTimeFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import app.ads.AdsProvider
import app.billing.BillingManager
import app.ui.base.BaseScreen
import app.ui.button.ProIconButton
import ui.component.topbar.BasicTopBarWithBackButton
import app.ratings.HistoryShortcut
import app.gestational.dashboard.GDDashboardChart
import app.chart2.BloodPieChart
import app.ads.banner2.NativeAdContent
import app.navigation.LocalNavController
import app.navigation.actions.NavActions.Companion.navigateIfValid
import app.util.EventLogger
import app.gestational.indicator.GDDashboardIndicator
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import app.ui.modifier.shadow
import theme.AppColors
import theme.AppTypography

/**
 * Every parameter has a default, so the screen can be called with no arguments; the defaults give
 * an empty record list, the default filter and no-op callbacks.
 */
@Composable
fun GDDashboardScreen(
    chartEntries: ()-> List<SelveVan> = {emptyList()},
    dashboardTimeFilter: DashboardTimeFilter = DashboardTimeFilter.default,
    onDashboardFilterChange: (DashboardTimeFilter) -> Unit ={},
    onBackClick: () -> Unit = {}
) {
    val navCtrl = LocalNavController.current
    // Collecting the owned purchases as state makes the top bar recompose when that collection
    // changes, so the premium button shows or hides without leaving the screen; any non-empty
    // collection counts as having purchases.
    val hasPurchases = BillingManager.ownedFlow.collectAsState().value.isNotEmpty()

    // bottomBar is given an empty lambda, so no bottom bar content is drawn, and the background
    // colour is fixed here rather than taken from AppColors.
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.gd_dashboard_title), onBackClick =onBackClick,
                content = {
                    // The premium button is hidden once any purchase is owned
                    if (hasPurchases.not())
                        ProIconButton(
                            onClick = {
                                EventLogger.logEvent("gd_dashboard_scr_premium_click")
                                navigateIfValid(navCtrl, NavGraphDirections.premium()) },
                            modifier = Modifier.padding(end = 16.dp)
                        )
                },
            )
        },
        bottomBar = {} ,
        backgroundColor = Color(0xFFF8FDFF)
    ) {

        // Padding is applied before verticalScroll, so the 16 dp side margins and 10 dp top margin
        // stay fixed while the content scrolls inside them; the column adds no bottom padding of
        // its own.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Time filter tabs; the selected one is highlighted with a thicker underline
            Row(Modifier) {

                // One tab is built per enum entry in declaration order, and each takes weight 1f,
                // so all tabs share the row width equally; with four entries, each tab gets a
                // quarter.
                DashboardTimeFilter.entries.forEach { data ->
                    val isSelected = data == dashboardTimeFilter
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // Tapping the tab that is already selected does nothing, so the
                                // callback fires only on an actual change.
                                if (data != dashboardTimeFilter) onDashboardFilterChange(data)
                            },
                        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Titles are held to one line; the marquee, with Int.MAX_VALUE iterations,
                        // keeps scrolling a title that is too wide for its tab instead of wrapping
                        // it.
                        Text(
                            text = stringResource(data.titleId),
                            style = if (isSelected) AppTypography.labelLargeStyle() else AppTypography.captionStyle(),
                            color = if (isSelected) AppColors.surfaceVariant else Color.Black,
                            modifier = Modifier
                                .basicMarquee(iterations = Int.MAX_VALUE)
                                .padding(vertical = 5.dp),
                            maxLines = 1
                        )
                        // The underline spans the full tab width: 2 dp in the accent colour when
                        // selected, 1 dp in light grey otherwise, so neighbouring unselected tabs
                        // read as one continuous thin line.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(if (isSelected) 2.dp else 1.dp)
                                .clipRounded()
                                .background(if (isSelected) AppColors.surfaceVariant else Color(0xFFEFEFEF))
                        )
                    }
                }
            }

            // Arguments are positional: the chart receives the entries lambda itself rather than a
            // list, a callback that opens priroVo, and a callback that opens the detail route with
            // the tapped record's id.
            GDDashboardChart(
                chartEntries,
                { navigateIfValid(navCtrl, NavGraphDirections.priroVo()) },
                { navigateIfValid(navCtrl, NavGraphDirections.gdDetail(it.id)) },
                Modifier.padding(top = 12.dp)
            )
            // The ad card gets a soft shadow and a white background; RoundedCornerShape takes
            // topStart, topEnd, bottomEnd and bottomStart in that order, so the top-end corner is
            // square and the other three are rounded at 26 dp.
            NativeAdContent.renderNativeAdContent(
                nativeAd = AdsProvider.nativeInsight,
                layoutId = R.layout.layout_native_ad,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .shadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
                    .background(Color.White, RoundedCornerShape(26.dp, 0.dp, 26.dp, 26.dp)),
            )
            // chartEntries is invoked here during composition, so the pie chart receives the list
            // as it stands at that moment.
            BloodPieChart(
                modifier = Modifier.padding(top = 12.dp),
                records = chartEntries()
            )
            HistoryShortcut(
                modifier = Modifier.padding(top = 12.dp),
                onClick = {
                     navigateIfValid(navCtrl, NavGraphDirections.bloodPressureGuide())
                }
            )
            // This bottom padding is the only space below the last item, because the scrolling
            // column has none.
            GDDashboardIndicator(
                modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)
            )

        }

    }

}
