package result

import ui.component.topbar.BaseTopBar

import button.outlineIconButton
import button.proIconButton

import app.billing.BillingManager

import theme.titleStyle
import theme.topBarColor

import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Result screen top bar with back, title, optional premium and edit actions; the caller handles
 * every click.
 */
@Composable
fun BloodPressureResultTopBar(
    onBackClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onEditClick: () -> Unit
) {

    BaseTopBar(
        modifier = Modifier
            .background(color = topBarColor()),
        content = {
            val hasNoPurchases = BillingManager.ownedFlow.collectAsState().value.isEmpty()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 4.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // Back and title are aligned separately inside one Box, so they don't push each
                // other.
                outlineIconButton(
                    DrawableRes.icBack,
                    Color.White,
                    { onBackClick() },
                    Modifier.align(Alignment.CenterStart),
                    Color.White.copy(alpha = 0.5f)
                )
                // Centered against the whole Box, not between the buttons, so long titles can run
                // under them.
                Text(
                    text = stringResource(id = ResourceIds.resultTitle),
                    modifier = Modifier.align(Alignment.Center),
                    style = titleStyle(),
                    color = Color.White
                )

                // The trailing group is anchored to the end; its width changes when the premium
                // button is hidden.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The premium button is offered only while nothing has been purchased
                    if (hasNoPurchases) {
                        proIconButton(onClick = { onPremiumClick() })
                    }
                    outlineIconButton(
                        DrawableRes.icEdit,
                        Color.White,
                        { onEditClick() },
                        Modifier,
                        Color.White.copy(alpha = 0.5f)
                    )
                }
            }
        }
    )
}
