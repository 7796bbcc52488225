package app.ratings

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import app.navigation.Destinations
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.billing.BillingManager
import app.monitor.AppSettingsState
import app.navigation.actions.NavActions
import app.ui.dialog2.RateDialog
import app.ui.insets.insetsPadding
import app.ui.local.LocalNavController
import app.ui.modifier.rounded
import app.util.EventLogger
import app.util.RateAppHelper
import app.util.UrlOpener
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Setting
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import theme.AppColors
import theme.AppTypography

@Composable
private fun DrawerItem(
    iconId: Int,
    titleId: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes before padding, so the full 56dp row, including its horizontal padding, is
    // tappable.
    Row(
        modifier = modifier
            .height(56.dp)
            .clickable { onClick() }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconId),
            contentDescription = stringResource(titleId),
            modifier = Modifier.size(28.dp),
            tint = AppColors.drawerBackground()
        )
        Text(
            text = stringResource(titleId),
            modifier = Modifier.weight(1f),
            color = Color.Unspecified,
            style = AppTypography.captionStyle()
        )
    }
}

/**
 * This runs on RateDialog submit. The star and text go to RateAppHelper before settings are
 * synced.
 */
private fun showStarMessage(context: Context, star: Star, issueText: String) {
    RateAppHelper.rateApp(context, star, issueText)
    AppSettingsState.syncSettings()
}

@Composable
fun NavigationDrawer(
    onCloseClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // When no controller is provided through LocalNavController, a locally remembered one is used,
    // so the drawer still composes, for example in previews.
    val navController = LocalNavController.current ?: rememberNavController()

    // This controls RateDialog, which is composed after the sheet rather than inside it, so its
    // visibility depends only on this flag.
    var isOpen by remember { mutableStateOf(false) }

    val isPreview = LocalInspectionMode.current
    // Owned purchases mark the user as premium; previews never are.
    val hasPurchases = if (isPreview) {
        false
    } else {
        // The owned-purchase flow is collected as state, so the premium item and the upgrade
        // banner swap as soon as the owned set changes.
        BillingManager.getOwnedFlow().collectAsState().value.isNotEmpty()
    }

    ModalDrawerSheet(
        modifier = Modifier
            .insetsPadding()
            .height(IntrinsicSize.Max)
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 26.dp))
            .background(Color.White)
            .fillMaxHeight(),
        windowInsets = WindowInsets(0)
    ) {
        Box(Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(AppColors.drawerBackground())) {
            Text(
                text = stringResource(R.string.drawer_title),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 20.dp),
                color = Color.White,
                style = AppTypography.labelSmallStyle()
            )
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp)
                    .size(30.dp)
                    .rounded(10.dp)
                    .background(Color(0xFF49CAF3))
                    .clickable { EventLogger.logEvent("home_scr_icon_close_drawer_click"); onCloseClick() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.close_drawer),
                    modifier = Modifier.size(30.dp),
                    tint = Color.White
                )
            }
        }
        // weight(1f) gives the list the height left between the 60dp header and the banner, and it
        // scrolls when the items overflow, so the banner stays at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color.White)
                .verticalScroll(rememberScrollState())
        ) {
            // This adds a 12dp gap above the first item.
            Spacer(Modifier.padding(top = 12.dp))
            if (hasPurchases) {
                DrawerItem(
                    R.drawable.ic_premium,
                    R.string.premium_member,
                    { NavActions.navigateIfValid(navController, Destinations.subscription) }
                )
            }
            Setting.entries.forEach { setting ->
                val onClick: () -> Unit = remember(setting, navController, context, onCloseClick) {
                    {
                        val destination = setting.destination
                        // Settings with a destination always navigate. The rest are handled by
                        // kind, and any other setting without a destination does nothing.
                        if (destination != null) {
                            NavActions.navigateIfValid(navController, destination)
                        } else {
                            when (setting) {
                                Setting.Privacy -> {
                                    UrlOpener.openUrl(
                                        context,
                                        "https://docs.example/privacy"
                                    )
                                }

                                Setting.TermOfService -> {
                                    UrlOpener.openUrl(
                                        context,
                                        "https://docs.example/terms"
                                    )
                                }

                                // The dialog is opened before the drawer is closed.
                                Setting.Rate -> {
                                    isOpen = true
                                    onCloseClick()
                                }

                                else -> {}
                            }
                        }
                    }
                }
                DrawerItem(
                    iconId = setting.iconId,
                    titleId = setting.titleId,
                    onClick = onClick
                )
            }
        }
        // This is the opposite test from the premium item, so exactly one of the two ever appears.
        if (!hasPurchases) {
            // Modifier order matters here. The outer background also tints the 20dp margin, which
            // is outside the clickable area. Clipping before clickable keeps the tap target and
            // ripple inside the rounded shape. The height is 20 + 48 + 20 = 88dp in total, leaving
            // 48 - 2 × 10 = 28dp for the image and text.
            Row(
                modifier = Modifier
                    .background(AppColors.upgradeBackground())
                    .padding(20.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .rounded(16.dp)
                    .clickable {
                        // The click is logged before navigating, and the drawer closes afterwards.
                        EventLogger.logEvent("home_scr_iap_click")
                        NavActions.navigateIfValid(navController, Destinations.iap)
                        onCloseClick()
                    }
                    .background(AppColors.upgradeGradient())
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_upgrade),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = stringResource(R.string.upgrade_premium),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.textStyle(16, 800, Color.White)
                )
            }
        }
    }
    RateDialog(
        show = isOpen,
        onDismiss = { isOpen = false },
        onSubmit = { star, text -> showStarMessage(context, star, text) }
    )
}
