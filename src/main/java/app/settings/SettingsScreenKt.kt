/*
 * Draws the settings screen as a scrollable column of tappable cards, each built by the same card
 * composable with a title, an optional subtitle and a trailing arrow. The screen's caller supplies
 * the language and guideline subtitles, while the unit subtitle is read from shared app settings
 * state, so it follows changes there without any new argument. Most cards log an event and then
 * navigate to another route or open an external page. The feedback card hands control back to the
 * caller through onBack.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.base.BaseScreen
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import ui.component.topbar.BasicTopBarWithBackButton
import app.ui.modifier.componentBorder
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import app.ui.local.LocalNavController
import app.navigation.actions.NavActions
import app.monitor.AppSettingsState
import app.util.EventLogger
import app.util.UrlOpener
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language

/**
 * Builds one card: a shadowed, bordered row of at least 64dp height with the texts on the left and
 * an arrow on the right. The corner radius is 15dp, and the shadow, the rounding and the border
 * all use that same value.
 */
@Composable
private fun drawSettingsItem(title: String, subtitle: String? = null, onClick: () -> Unit) {
    val cardModifier = Modifier.outerShadow(
        blurRadius = 4.dp,
        strokeWidth = 1.dp,
        color = AppColors.infoColor(),
        shape = RoundedCornerShape(16.dp - 1.dp),
    ).fillMaxWidth().heightIn(min = 64.dp).rounded(16.dp - 1.dp).componentBorder(16.dp - 1.dp)

    // Click handling comes before background and padding in the chain, so the whole card surface,
    // padding included, responds to taps.
    Row(
        modifier = cardModifier.clickable { onClick() }.background(Color.White)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                title, color = AppColors.brandPrimary(), style = AppTypography.buttonStyle()
            )
            // With a null subtitle only the title is drawn, and the text column shrinks to a
            // single line within the 64dp minimum height.
            subtitle?.let {
                Text(
                    subtitle,
                    color = AppColors.lightGradientStart(),
                    style = AppTypography.labelSmallBoldStyle()
                )
            }
        }
        // The arrow is decorative, so it has no content description and accessibility services
        // skip it.
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color(0xFF292D32)
        )
    }
}

/**
 * Public entry point for a single settings card. It passes every argument straight through to the
 * private drawing function.
 */
@Composable
fun showSettingsItem(title: String, subtitle: String? = null, onClick: () -> Unit) {
    drawSettingsItem(title = title, subtitle = subtitle, onClick = onClick)
}

/**
 * Language and guideline come in as plain values, so their subtitles change only when the caller
 * recomposes this screen with new ones.
 */
@Composable
private fun drawSettingsScreen(
    language: Language, guideline: BloodPressureGuideline, onBack: () -> Unit = {}
) {
    val context = LocalContext.current
    val navController = LocalNavController.current
    // Collecting the flow as state subscribes this composable, so a change to the unit setting
    // recomposes the unit card's subtitle.
    val unitState = AppSettingsState.unitView.collectAsState()

    // The top bar's back arrow navigates up through the nav controller and does not call onBack.
    // The bottom bar shows a banner ad.
    BaseScreen(topBar = {
        BasicTopBarWithBackButton(title = stringResource(R.string.settings),
            onBackClick = { NavActions.navigateUpSafely(navController) })
    }, bottomBar = { BaseBannerAdContent(AdsProvider.getBannerAll()) }, backgroundColor = AppColors.backgroundColor()) {
        // Scrolling is applied before padding, so the 16dp inset scrolls along with the cards
        // instead of staying fixed around the viewport.
        Column(
            modifier = (Modifier.fillMaxSize()).verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            showSettingsItem(
                title = stringResource(R.string.language),
                subtitle = language.displayName,
                onClick = {
                    EventLogger.logEvent("setting_scr_language_click")
                    navController?.let {
                        NavActions.navigateIfValid(
                            it, NavTargets.languageRoute()
                        )
                    }
                })

            showSettingsItem(
                title = stringResource(R.string.unit),
                subtitle = unitState.value.unit,
                onClick = {
                    EventLogger.logEvent("setting_scr_unit_click")
                    navController?.let {
                        NavActions.navigateIfValid(
                            it, NavTargets.unitRoute()
                        )
                    }
                })

            // This card navigates without logging an event first.
            showSettingsItem(
                title = stringResource(R.string.setting_option_guideline),
                subtitle = stringResource(guideline.nameId),
                onClick = { navController?.let { NavActions.navigateIfValid(it, NavTargets.guidelineRoute()) } })

            showSettingsItem(
                title = stringResource(R.string.setting_option_reminder),
                onClick = {
                    EventLogger.logEvent("setting_scr_reminder_click")
                    navController?.let {
                        NavActions.navigateIfValid(
                            it, NavTargets.reminderRoute()
                        )
                    }
                })

            // This card and the terms card open an external page through UrlOpener, using the
            // composition's context, instead of navigating inside the app.
            showSettingsItem(
                title = stringResource(R.string.setting_option_privacy),
                onClick = {
                    EventLogger.logEvent("setting_scr_privacy_click")
                    UrlOpener.openUrl(
                        context, "https://app.example/privacy-policy"
                    )
                })

            showSettingsItem(
                title = stringResource(R.string.setting_option_tos),
                onClick = {
                    EventLogger.logEvent("setting_scr_tos_click")
                    UrlOpener.openUrl(
                        context, "https://app.example/terms-of-service"
                    )
                })

            showSettingsItem(
                title = stringResource(R.string.disclaimer),
                onClick = {
                    EventLogger.logEvent("setting_scr_disclaimer_click")
                    navController?.let {
                        NavActions.navigateIfValid(
                            it, NavTargets.disclaimerRoute()
                        )
                    }
                })

            // Tapping feedback only runs onBack, whose default is empty, so the card does nothing
            // unless the caller passes a handler.
            showSettingsItem(
                title = stringResource(R.string.feedback), onClick = { onBack() })
        }
    }
}

/**
 * Public wrapper that forwards its arguments unchanged to the private screen composable.
 */
@Composable
fun showSettingsScreen(language: Language, guideline: BloodPressureGuideline, onBack: () -> Unit = {}) {
    drawSettingsScreen(
        language = language, guideline = guideline, onBack = onBack
    )
}
