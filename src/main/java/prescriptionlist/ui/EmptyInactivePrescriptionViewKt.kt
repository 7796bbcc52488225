/*
 * Shows a centered empty state with a decorative image, a title and description, and a plus-icon
 * button that forwards taps to onClick. It keeps no state, so output depends only on resources,
 * theme and the two parameters.
 */
package prescriptionlist.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButtonWithIcon
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import theme.AppTypography

@Composable
fun EmptyInactivePrescriptionView(
    modifier: Modifier = Modifier, onClick: () -> Unit = {}
) {
    // fillMaxWidth is appended to the caller's modifier. spacedBy keeps 32dp between image, text
    // group and button, and CenterVertically centers that stack only when the caller gives the
    // column extra height.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription makes accessibility services skip the image. Its width is a
        // quarter of the column's, e.g. 100dp in a 400dp column.
        Image(
            painter = painterResource(DrawableRes.emptyPrescriptionImage),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(fraction = 0.25F)
        )
        // An 8dp gap, tighter than the outer 32dp, keeps title and description visually grouped.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(ResourceIds.emptyPrescriptionTitle),
                textAlign = TextAlign.Center,
                style = AppTypography.displayLargeStyle()
            )
            Text(
                text = stringResource(ResourceIds.emptyPrescriptionDescription),
                textAlign = TextAlign.Center,
                style = AppTypography.labelSmallBoldStyle()
            )
        }
        // With the default no-op onClick, the button does nothing unless a handler is passed.
        // Padding is applied only horizontally.
        SimpleButtonWithIcon(
            text = stringResource(ResourceIds.emptyInactivePrescriptionButton),
            icon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
            onClick = onClick,
            modifier = Modifier,
            contentPadding = PaddingValues(horizontal = 24.dp)
        )
    }
}
