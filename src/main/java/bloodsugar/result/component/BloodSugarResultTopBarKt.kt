package bloodsugar.result.component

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
import app.navigation.actions.DrawableIds
import app.navigation.actions.ResourceIds
import app.billing.BillingManager
import button.outlineIconButton
import button.proIconButton
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BaseTopBar

/**
 * Top bar of the result screen: back button, title, and PRO badge/edit button.
 */
@Composable
fun BloodSugarResultTopBar(
    isPremium: Boolean,
    onBackClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onEditClick: () -> Unit
) {
    // The owned flow is collected inside the bar's content, so the bar recomposes when the owned
    // map changes.
    BaseTopBar(
        modifier = Modifier.background(AppColors.colorSurface),
        content = {
            val ownedMap = BillingManager.getOwnedFlow().collectAsState().value
            val isEmpty = ownedMap.isEmpty()

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 4.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // Back button on the left
                outlineIconButton(
                    iconResId = DrawableIds.icBack,
                    tint = Color.White,
                    onClick = onBackClick,
                    modifier = Modifier.align(Alignment.CenterStart),
                    background = Color.White.copy(alpha = 0.5f)
                )
                // The title is aligned to the Box centre, independent of the side buttons, so it
                // stays centred whether or not the end row is shown.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(ResourceIds.resultTitle),
                    color = Color.White,
                    style = AppTypography.headlineStyle()
                )

                // When isPremium is true, neither the PRO button nor the edit button is drawn.
                if (!isPremium) {
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The PRO button needs both conditions: isPremium false and an empty owned
                        // map. A non-empty map hides it even for non-premium users.
                        if (isEmpty) {
                            proIconButton(
                                onClick = onPremiumClick
                            )
                        }

                        // Edit is placed after the PRO button, so it stays at the far end whether
                        // or not PRO is shown.
                        outlineIconButton(
                            iconResId = DrawableIds.icEdit,
                            tint = Color.White,
                            onClick = onEditClick,
                            modifier = Modifier,
                            background = Color.White.copy(alpha = 0.5f)
                        )
                    }
                }
            }
        }
    )
}
