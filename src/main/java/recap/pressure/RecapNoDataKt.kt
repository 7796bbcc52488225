/*
 * Shows an empty-state screen with four shortcut cards and a skip button, each of which logs an
 * analytics event and then navigates. RecapNoData reads the NavController from a composition local
 * and hands it to private click handlers. SettingRecapItem builds each card from a RecapType,
 * which supplies the card's icon and title. Every card handler first navigates to the
 * SelsaLorRoutes route and then to its own destination, while skip only makes the first of those
 * calls.
 */
package recap.pressure

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.button.AppIcon
import app.ui.button.AppImage
import app.ui.modifier.roundedCornerShape
import app.ui.modifier.rounded
import app.util.EventLogger
import app.navigation2.navigateIfValid
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.navigation.actions.DrawableRes
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import selsalor.SelsaLorRoutes

@Composable
fun RecapNoData() {
    // The `as` cast throws ClassCastException during composition if the local holds anything other
    // than a NavController.
    val navController = app.navigation.LocalNavController.current as NavController
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ResourceIds.noDataTitle),
            color = AppColors.outlineColor(),
            textAlign = TextAlign.Center,
            style = AppTypography.createTextStyle(22, 700)
        )
        
        Text(
            text = stringResource(ResourceIds.noDataMessage),
            modifier = Modifier.padding(top = 16.dp),
            color = AppColors.surfaceVariant(),
            textAlign = TextAlign.Center,
            style = AppTypography.captionStyle()
        )
        
        // weight(1f) gives the card list only the height left after the two texts and the skip
        // row, and verticalScroll lets the cards scroll when they do not fit in that height.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Each card gets 16.dp top padding through its modifier, so the gap above the first
            // card also separates it from the message text.
            SettingRecapItem(
                type = RecapType.Sugar,
                onClick = { onSugarClick(navController) },
                modifier = Modifier.padding(top = 16.dp)
            )
            SettingRecapItem(
                type = RecapType.Pressure,
                onClick = { onPressureClick(navController) },
                modifier = Modifier.padding(top = 16.dp)
            )
            SettingRecapItem(
                type = RecapType.Medicine,
                onClick = { onMedicineClick(navController) },
                modifier = Modifier.padding(top = 16.dp)
            )
            SettingRecapItem(
                type = RecapType.HeartRate,
                onClick = { onHeartRateClick(navController) },
                modifier = Modifier.padding(top = 16.dp)
            )
        }
        
        // Modifier order matters here: the 20.dp top padding comes before clip and clickable, so
        // that gap is neither clipped nor tappable. The later 16.dp/10.dp padding sits inside the
        // rounded clickable area and enlarges the touch target.
        Row(
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = 20.dp)
                .clip(roundedCornerShape(10.dp))
                .clickable { onSkipClick(navController) }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(ResourceIds.skipText),
                color = AppColors.textTertiary(),
                style = AppTypography.labelMediumStyle()
            )
            AppIcon(
                modifier = Modifier.size(16.dp),
                icon = DrawableRes.icAdd,
                tint = AppColors.iconTint()
            )
        }
    }
}

/**
 * Logs the skip event, then navigates only to the SelsaLorRoutes route, with no second
 * destination.
 */
private fun onSkipClick(navController: NavController) {
    EventLogger.logEvent("recap_scr_no_data_skip_click")
    navController.navigateIfValid(SelsaLorRoutes.getRoute())
}

/**
 * The log call comes first, so the event is recorded even if navigateIfValid declines to navigate.
 * The SelsaLorRoutes navigation is issued before the editor navigation, so the editor is requested
 * last.
 */
private fun onSugarClick(navController: NavController) {
    EventLogger.logEvent("recap_scr_no_data_sugar_click")
    navController.navigateIfValid(SelsaLorRoutes.getRoute())
    navController.navigateIfValid(NavActions.factory.bloodSugarEdit())
}

/**
 * Same two-step order as the sugar handler, ending at the blood pressure editor.
 */
private fun onPressureClick(navController: NavController) {
    EventLogger.logEvent("recap_scr_no_data_pressure_click")
    navController.navigateIfValid(SelsaLorRoutes.getRoute())
    navController.navigateIfValid(NavActions.factory.bloodPressureEdit())
}

/**
 * Same two-step order, ending at the medicine destination built with the flag set to true.
 */
private fun onMedicineClick(navController: NavController) {
    EventLogger.logEvent("recap_scr_no_data_medicine_click")
    navController.navigateIfValid(SelsaLorRoutes.getRoute())
    navController.navigateIfValid(NavActions.factory.medicine(true))
}

/**
 * Same two-step order, ending at the destination returned by bloodSugarHome.
 */
private fun onHeartRateClick(navController: NavController) {
    EventLogger.logEvent("recap_scr_no_data_heart_rate_click")
    navController.navigateIfValid(SelsaLorRoutes.getRoute())
    navController.navigateIfValid(NavActions.factory.bloodSugarHome())
}

/**
 * Draws one tappable card row for the given RecapType and calls onClick when it is tapped.
 */
@Composable
private fun SettingRecapItem(
    type: RecapType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, so padding passed in from RecapNoData sits outside
    // the white background and the click area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .rounded(15.dp)
            .clickable(onClick = onClick)
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppImage(
            modifier = Modifier.size(28.dp),
            icon = type.iconId
        )
        // weight(1f) lets the title take all width left over after the 28.dp image, the 16.dp icon
        // and the 8.dp gaps, which pushes the trailing icon to the end edge.
        Text(
            text = stringResource(type.titleId),
            modifier = Modifier.weight(1f),
            color = AppColors.surfaceVariant(),
            style = AppTypography.titleSmallStyle()
        )
        // Unlike the leading AppImage, this trailing icon has a content description for
        // accessibility services.
        Icon(
            painter = painterResource(DrawableRes.icAdd),
            contentDescription = stringResource(ResourceIds.itemArrowDescription),
            modifier = Modifier.size(16.dp),
            tint = AppColors.iconTint()
        )
    }
}
