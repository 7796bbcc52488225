/*
 * Shows the empty state for the blood sugar history: a square illustration half the screen width,
 * a centered message and a pill-shaped add button. The navigation controller is read from the
 * LocalNavController composition local. On click, the button hands it to onEmptyViewAction, which
 * requests navigation to the blood sugar edit action through navigateIfValid. When the controller
 * is null, the click does nothing.
 */
package ui.bloodsugar.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.actions.NavActions
import app.R
import app.composition.LocalNavController
import app.navigation2.navigateIfValid
import theme.AppColors
import theme.AppTypography
import app.ui.button.SimpleAppButton
import androidx.navigation.NavController

@Composable
fun EmptyBloodSugarHistoryView(
) {
    // Read during composition, outside the click lambda, so the lambda captures the controller
    // current at that point.
    val navController = LocalNavController.current
    // spacedBy with CenterVertically puts 32 dp between children and centers the whole group
    // vertically inside the full-size column.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 空状态插画
        Image(
            painter = painterResource(R.drawable.empty_history),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f)
        )

        // 空状态文字说明
        Text(
            text = stringResource(R.string.empty_history_message),
            color = AppColors.textTertiary,
            style = AppTypography.labelSmallBoldStyle,
            textAlign = TextAlign.Center
        )

        // CircleShape on a fixed 50 dp height rounds both ends fully. The horizontal padding keeps
        // the icon and text clear of those curves.
        SimpleAppButton(
            text = stringResource(R.string.empty_history_action),
            shape = CircleShape,
            textStyle = AppTypography.labelSmallBoldStyle,
            modifier = Modifier.height(50.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_add),
                    contentDescription = null
                )
            },
            onClick = {
                onEmptyViewAction(navController)
            }
        )
    }
}

/**
 * The parameter is nullable and guarded with a safe call, so a missing controller skips navigation
 * instead of throwing.
 */
private fun onEmptyViewAction(navController: NavController?) {
    navController?.navigateIfValid(NavActions.bloodSugarEdit())
}
