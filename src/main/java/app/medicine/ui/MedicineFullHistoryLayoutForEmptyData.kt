/*
 * Shows the empty state of the medicine history as a centered column with an illustration, a
 * caption and a button with a plus icon. The only behaviour comes from the caller through onClick,
 * which is handed unchanged to the button; with the default lambda a tap does nothing.
 */
package app.medicine.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.navigation.actions.R
import app.ui.button.SimpleButtonWithIcon
import app.ui.theme.captionStyle
import app.ui.theme.textColor

/**
 * Empty-state UI for the medicine full history screen.
 *
 * @param onClick callback invoked when the button is tapped, defaults to no-op
 */
@Composable
fun MedicineFullHistoryForEmptyData(
    onClick: () -> Unit = {}
) {
    // Full width with children centered horizontally; spacedBy(0.dp, CenterVertically) adds no
    // gaps between children but keeps them grouped in the vertical middle when the column gets
    // more height than they need.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative, so it has no content description; it takes half the available width and
        // stays square, e.g. a 360dp wide column gives a 180 x 180dp image.
        Image(
            painter = painterResource(R.drawable.ic_medicine_empty),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f, matchHeightConstraintsFirst = false)
        )
        Text(
            text = stringResource(R.string.medicine_history_empty),
            color = textColor(),
            textAlign = TextAlign.Center,
            style = captionStyle()
        )
        // The only fixed gap in the column, separating the caption from the action button.
        Spacer(modifier = Modifier.height(32.dp))
        // Always enabled, with 24dp of horizontal padding around the icon and label.
        SimpleButtonWithIcon(
            text = stringResource(R.string.medicine_history_action),
            icon = { Icon(Icons.Default.Add, contentDescription = null) },
            onClick = onClick,
            modifier = Modifier,
            enabled = true,
            contentPadding = PaddingValues(horizontal = 24.dp)
        )
    }
}
