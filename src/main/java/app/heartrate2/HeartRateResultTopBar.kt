package app.heartrate2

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
import app.billing.BillingManager
import app.ui.button.OutlineIconButton
import app.ui.button.ProIconButton
import com.pritevik.bloodpressure.bloodsugartracking.R
import theme.TopBarBackgroundColor
import theme.TopBarTitleStyle
import topbar.TopBarContainer

/**
 * Exactly one of edit or delete is always shown, chosen by isPro; the premium button follows
 * purchase state instead.
 */
@Composable
fun HeartRateResultTopBar(
    isPro: Boolean,
    onBackClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    TopBarContainer(
        Modifier.background(TopBarBackgroundColor),
    ) {
        // The premium entry is offered only while no purchase is recorded
        val noPurchases = BillingManager.purchases().collectAsState().value.isEmpty()

        // In this Box the title is centered over the full width, not between the back button and
        // the action row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 4.dp)
                .padding(horizontal = 16.dp)
        ) {
            OutlineIconButton(
                R.drawable.ic_back,
                Color.White,
                { onBackClick() },
                Modifier.align(Alignment.CenterStart),
                Color.White.copy(alpha = 0.5f)
            )

            Text(
                text = stringResource(R.string.heart_rate_result_title),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                style = TopBarTitleStyle
            )

            // spacedBy puts 8dp between whichever buttons are shown, so the gap closes up when the
            // premium button is hidden.
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is independent of isPro, so the premium and delete buttons can both appear.
                if (noPurchases) {
                    ProIconButton {
                        onPremiumClick()
                    }
                }

                if (isPro) {
                    OutlineIconButton(
                        R.drawable.ic_delete,
                        Color.White,
                        { onDeleteClick() },
                        Modifier,
                        Color.White.copy(alpha = 0.5f)
                    )
                } else {
                    OutlineIconButton(
                        R.drawable.ic_edit,
                        Color.White,
                        { onEditClick() },
                        Modifier,
                        Color.White.copy(alpha = 0.5f)
                    )
                }
            }
        }
    }
}
