/*
 * Shows the placeholder for an empty history: a square illustration, a centered message and a
 * primary button. The button passes clicks to the caller's onClick.
 */
package app.bloodpressure.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import theme.bodyTitle
import theme.heading5
import app.ui.button.AppButton
import app.ui.button.ButtonType

/**
 * onClick defaults to a no-op, so if the caller leaves it out, the button does nothing.
 */
@Composable
fun EmptyHistoryCard(
    onClick: () -> Unit = {}
) {
    // Children sit 24dp apart, centered horizontally, and any extra height centers the whole group
    // vertically.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null description marks the image as decorative. fillMaxWidth(0.5f) with
        // aspectRatio(1f) gives a square half the column's width, for example 180dp in a 360dp
        // column.
        Image(
            painter = painterResource(R.drawable.empty_history_image),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f),
            contentScale = ContentScale.Fit
        )

        Text(
            text = stringResource(R.string.empty_history_message),
            color = bodyTitle,
            textAlign = TextAlign.Center,
            style = heading5,
        )

        AppButton(
            text = stringResource(R.string.empty_history_action),
            type = ButtonType.Primary,
            onClick = onClick,
            modifier = Modifier,
            contentPadding = PaddingValues(
                horizontal = 32.dp
            )
        )
    }
}
