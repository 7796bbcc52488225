/*
 * Draws the top bar of the gestational diabetes screen on the chip-colored background. It has a
 * back button on the left, a centered title, and a group on the right with an optional premium
 * button and an edit button. The caller supplies all three click actions. The bar itself only
 * decides whether the premium button appears. It shows that button while the collection from
 * `BillingManager.getOwnedFlow()` is empty. The three children are placed in a Box, each aligned
 * on its own. Because of this, the title stays centered across the full width however wide the
 * right-hand group is.
 */
package selvevan.result.component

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
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.billing.BillingManager
import app.navigation.actions.DrawableRes
import app.ui.button.OutlineIconButton
import app.ui.button.ProIconButton
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BaseTopBar

@Composable
fun LorreLinTopBar(
    onBackClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onEditClick: () -> Unit
) {
    // The flow is collected inside the content lambda with `collectAsState`. When it emits a new
    // collection, the bar recomposes and `isProVisible` is worked out again. An empty collection
    // gives true and shows the premium button. Any non-empty collection hides it.
    BaseTopBar(
        modifier = Modifier.background(AppColors.chipColor()),
        content = {
            val isProVisible = BillingManager.getOwnedFlow().collectAsState().value.isEmpty()

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 4.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // Back Button
                OutlineIconButton(
                    icon = DrawableRes.left,
                    tint = Color.White,
                    onClick = onBackClick,
                    modifier = Modifier.align(Alignment.CenterStart),
                    borderColor = Color.White.copy(alpha = 0.5f) // Semi-transparent white border
                )

                // Title
                Text(
                    text = stringResource(id = R.string.gestational_diabetes),
                    style = AppTypography.titleLargeStyle(),
                    color = Color.White,
                    modifier = Modifier.align(Alignment.Center)
                )

                // The group hugs the end edge, with 8dp between its buttons. When the premium
                // button is hidden, only the edit button is left and there is no gap.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Premium Icon
                    if (isProVisible)
                    // The brace-less `if` covers only this call. The edit button below is always
                    // drawn.
                    ProIconButton(
                        onClick = onPremiumClick
                    )

                    // Edit Button
                    OutlineIconButton(
                        icon = DrawableRes.editPencil,
                        tint = Color.White,
                        onClick = onEditClick,
                        modifier = Modifier,
                        borderColor = Color.White.copy(alpha = 0.5f) // White border
                    )
                }
            }
        }
    )
}
