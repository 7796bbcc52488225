/*
 * Draws the home screen's top bar on a white background inside BaseTopBar, with a menu button, a
 * title and a premium button. The premium button is shown only while the billing manager's
 * owned-SKU flow is empty. Each button click logs an analytics event and then calls the matching
 * callback from the caller.
 */
package ui.component.topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.billing.BillingManager
import app.ui.button.OutlineIconButton
import app.ui.button.ProIconButton
import app.util.EventLogger
import theme.AppColors
import app.compose.value.headlineStyle

@Composable
fun HomeTopBar(
    onMenuClick: () -> Unit = {},
    onPremiumClick: () -> Unit = {},
) {
    BaseTopBar(Modifier.background(Color.White)) {
        // Collecting the flow as state makes the bar recompose whenever the owned set changes, so
        // the premium button's visibility follows purchases.
        val ownedSkus by BillingManager.getOwnedFlow().collectAsState()
        // Any owned SKU hides the button: an empty set shows it, and a set with one or more
        // entries hides it.
        val isPremiumVisible = ownedSkus.isEmpty()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 14.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        ) {
            OutlineIconButton(
                icon = R.drawable.ic_menu,
                tint = AppColors.colorSecondary,
                onClick = {
                    EventLogger.logEvent("home_scr_icon_menu_click")
                    onMenuClick()
                })
            // A weight of 1f lets the title take all the width the buttons leave, which pushes the
            // premium button to the end of the row.
            Text(
                text = stringResource(R.string.home_title),
                modifier = Modifier.weight(1f).padding(start = 10.dp),
                color = Color.Black, style = headlineStyle()
            )
            if (isPremiumVisible) {
                // The event is logged first, and then the caller's premium callback runs.
                ProIconButton {
                    EventLogger.logEvent("home_scr_premium_icon_click")
                    onPremiumClick()
                }
            }
        }
    }
}
