/*
 * Shows the premium management screen for the user's current subscription, built from Compose
 * layout calls. Subscription data comes from the billing manager's owned-subscriptions state, or
 * from a fixed sample while the layout is being previewed. If no subscription is found, the screen
 * navigates back at once and draws nothing. Otherwise it draws a card with the plan title, the end
 * and start rows, and four feature lines. A store-management button is added only for cancelled
 * plans. The public wrapper at the bottom is the entry point, because the screen composable itself
 * is private.
 */
package ui.screen.iap

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.Plans
import app.billing.BillingManager
import app.billing.model.PlanType
import app.billing.model.SubscriptionInfo
import app.locals.LocalNavController
import app.navigation2.navigateUpSafely
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.ui.base.BaseScreen
import ui.component.topbar.BasicTopBarWithBackButton
import app.ui.button.SimpleButton
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.billing.model.toSubscriptionInfo
import theme.AppColors
import theme.AppTypography
import app.util.UrlOpener
import app.util.formatDateTime
import java.util.Date

/**
 * Builds the whole screen in one pass and reads the current subscription each time it recomposes,
 * so nothing is cached between recompositions.
 */
@Composable
private fun ManagePremiumScreen() {
    // Read here because composition locals can be read only in composable scope, and the
    // back-button lambda runs outside it.
    val navController = LocalNavController.current
    // Captured for the same reason: the button's onClick lambda is not composable, so it cannot
    // read LocalContext itself.
    val context = LocalContext.current

    // Check if we're in preview mode
    val isPreview = LocalInspectionMode.current

    // Create mock subscription info for preview
    val subscriptionInfo = if (isPreview) {
        // The preview sample uses an expiring plan with start and end both set to the current
        // time, so the preview always takes the date branch and shows the same date in both rows.
        SubscriptionInfo(
            plan = Plans.expiringPlan,
            startTime = Date().time,
            endTime = Date().time
        )
    } else {
        // Collect subscription info from BillingManager
        val ownedSubscriptions = BillingManager.getOwnedFlow().collectAsState().value
        // collectAsState without an initial value requires a StateFlow, so each new emission
        // recomposes the screen. Only the first value in the map is shown, and an empty map gives
        // null, which triggers the early exit below.
        ownedSubscriptions.values.firstOrNull()?.toSubscriptionInfo() // Get the first owned subscription
    }

    // If no subscription info, navigate up immediately
    if (subscriptionInfo == null) {
        // Returning here skips BaseScreen entirely, so for that composition the screen renders
        // nothing while the navigation back takes effect.
        LocalNavController.current?.navigateUpSafely()
        return
    }

    // Use baseScreen
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.manage_premium),
                onBackClick = {
                    navController.navigateUpSafely()
                }
            )
        },
        backgroundColor = AppColors.textPrimary()
    ) {
        // The outer column stacks the card and the optional button with 16 dp between them and 16
        // dp of padding on every side.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Main card
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .outerShadow(
                        blurRadius = 8.dp,
                        strokeWidth = 3.dp,
                        color = Color.Black.copy(alpha = 0.10f),
                        shape = roundedCornerShape(26.dp)
                    )
                    .rounded(26.dp)
                    .background(
                        color = Color.White
                    )
                    .padding(
                        start = 24.dp,
                        top = 20.dp,
                        end = 24.dp,
                        bottom = 24.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Plan info row
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        10.dp,
                        Alignment.CenterHorizontally
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is decorative, and a null contentDescription makes accessibility
                    // services skip it.
                    Image(
                        painter = painterResource(R.drawable.ic_premium_plan),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )

                    // Picks the title by equality against the known Plans values: the two expiring
                    // values share one title, the four non-expiring values share another, and any
                    // other plan gets the default title.
                    val planText = when (subscriptionInfo.plan) {
                        Plans.expiringPlan,
                        Plans.secondExpiringPlan -> R.string.expiring_plan_title
                        Plans.nonExpiringPlan,
                        Plans.secondNonExpiringPlan,
                        Plans.thirdNonExpiringPlan,
                        Plans.fourthNonExpiringPlan -> R.string.non_expiring_plan_title
                        else -> R.string.default_plan_title
                    }

                    // The title uses a fixed near-black colour rather than a theme colour, so it
                    // does not follow AppColors.
                    Text(
                        text = stringResource(planText),
                        style = AppTypography.createTextStyle(
                            textSize = 18,
                            weightValue = 500,
                            color = Color(0xFF121212)
                        )
                    )
                }

                // Subscription dates
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .rounded(16.dp)
                        .background(color = AppColors.detailsBackground())
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The end row comes before the start row. Label and value sit side by side
                    // with no spacing, so any gap between them must come from the label string
                    // itself.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This label is drawn for every plan kind, even those whose value is not a
                        // real date.
                        Text(
                            text = stringResource(R.string.end_time_label),
                            style = AppTypography.createTextStyle(
                                textSize = 16,
                                weightValue = 400,
                                color = AppColors.labelText()
                            )
                        )

                        // endTime is treated as epoch milliseconds and formatted day first, then
                        // month, then four-digit year, for every plan kind.
                        Text(
                            text = formatDateTime(Date(subscriptionInfo.endTime), "dd/MM/yyyy"),
                            style = AppTypography.createTextStyle(
                                textSize = 16,
                                weightValue = 400,
                                color = Color(0xFF071214)
                            )
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This label is shared by all plan kinds, but the value next to it changes
                        // with the plan.
                        Text(
                            text = stringResource(R.string.start_time_label),
                            style = AppTypography.createTextStyle(
                                textSize = 16,
                                weightValue = 400,
                                color = AppColors.labelText()
                            )
                        )

                        // Expiring plans show a date, the others a plan label
                        val startTimeText = when (subscriptionInfo.plan) {
                            // Only the two expiring plans show a formatted start date. The four
                            // non-expiring plans show the non-expiring title in the date slot, and
                            // any other plan shows the default title.
                            Plans.expiringPlan,
                            Plans.secondExpiringPlan -> formatDateTime(Date(subscriptionInfo.startTime), "dd/MM/yyyy")
                            Plans.nonExpiringPlan,
                            Plans.secondNonExpiringPlan,
                            Plans.thirdNonExpiringPlan,
                            Plans.fourthNonExpiringPlan -> stringResource(R.string.non_expiring_plan_title)
                            else -> stringResource(R.string.default_plan_title)
                        }

                        // The value uses the same fixed colour as the end-date value so that the
                        // two rows match.
                        Text(
                            text = startTimeText,
                            style = AppTypography.createTextStyle(
                                textSize = 16,
                                weightValue = 400,
                                color = Color(0xFF071214)
                            )
                        )
                    }
                }

                // Features list
                val featureColor = Color(0xFF6F6F6F)

                // Each of the four feature rows is the same icon-and-text pair and differs only in
                // its string resource. Adding or removing a feature means copying or deleting one
                // whole Row block.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This icon is decorative too and is skipped by accessibility services.
                    Image(
                        painter = painterResource(R.drawable.ic_premium_feature),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Text(
                        text = stringResource(R.string.premium_feature_1),
                        style = AppTypography.createTextStyle(
                            textSize = 16,
                            weightValue = 400,
                            color = featureColor
                        )
                    )
                }

                // Second feature row, built the same way as the first.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_premium_feature),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Text(
                        text = stringResource(R.string.premium_feature_2),
                        style = AppTypography.createTextStyle(
                            textSize = 16,
                            weightValue = 400,
                            color = featureColor
                        )
                    )
                }

                // Third feature row, same structure.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_premium_feature),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Text(
                        text = stringResource(R.string.premium_feature_3),
                        style = AppTypography.createTextStyle(
                            textSize = 16,
                            weightValue = 400,
                            color = featureColor
                        )
                    )
                }

                // Fourth feature row, same structure. featureColor is shared by all four rows, so
                // changing it restyles every feature line together.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_premium_feature),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Text(
                        text = stringResource(R.string.premium_feature_4),
                        style = AppTypography.createTextStyle(
                            textSize = 16,
                            weightValue = 400,
                            color = featureColor
                        )
                    )
                }
            }

            // Show button based on plan type
            if (subscriptionInfo.plan is PlanType.Cancelled) {
                // Opens the store's subscription management page
                SimpleButton(
                    text = stringResource(R.string.manage_subscription),
                    onClick = {
                        try {
                            // Opens the store's subscription page through UrlOpener. This button
                            // appears only when the plan is a PlanType.Cancelled instance, which
                            // is a type check, unlike the equality checks used for the titles.
                            UrlOpener.openUrl(
                                context,
                                "https://play.google.com/store/account/subscriptions?package=com.example.app"
                            )
                        } catch (e: Exception) {
                            // A failure to open the page is only printed to the log. The user gets
                            // no message, and the click appears to do nothing.
                            e.printStackTrace()
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * Because ManagePremiumScreen is private, callers outside this file reach the screen only through
 * this function, which adds no parameters or behaviour of its own.
 */
@Composable
fun displayManagePremiumScreen() {
    ManagePremiumScreen()
}
