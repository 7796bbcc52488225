package app.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import app.ui.base.BaseScreen
import app.ui.local.LocalNavController
import theme.AppColors
import ui.component.topbar.BasicTopBarWithBackButton

/**
 * The medical disclaimer screen, as DisclaimerScreenKt.java (raw decompiled Compose) lays it out:
 * a top bar whose back button navigates up, and [DisclaimerComposables.disclaimerContent].
 */
@Composable
fun showDisclaimerScreen() {
    val navController = LocalNavController.current
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(ResourceIds.disclaimerTitle),
                onBackClick = { NavActions.navigateUpSafely(navController) },
            )
        },
        backgroundColor = AppColors.textPrimary(),
    ) { padding ->
        Box(Modifier.padding(padding)) { DisclaimerComposables.disclaimerContent(this) }
    }
}
