/*
 * Builds a stateless empty-state screen: a decorative image, a centered title and description, and
 * an add button whose click goes straight to onClick. Only the button's label resource differs
 * from EmptyInactivePrescriptionView; the image and both texts use the same resources.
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
fun EmptyPrescriptionView(
    modifier: Modifier = Modifier, onClick: () -> Unit = {}
) {
    // The caller's modifier is kept and widened to full width. Children sit 32dp apart and are
    // centered vertically only when the column is taller than its content.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is decorative (null contentDescription) and takes 0.25 of the column width,
        // e.g. 90dp of 360dp.
        Image(
            painter = painterResource(DrawableRes.emptyPrescriptionImage),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(fraction = 0.25F)
        )
        // The inner 8dp spacing binds the two texts more closely than the 32dp outer spacing.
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
        // The outer modifier is not passed to the button. A tap runs onClick, which is empty by
        // default.
        SimpleButtonWithIcon(
            text = stringResource(ResourceIds.emptyPrescriptionButton),
            icon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
            onClick = onClick,
            modifier = Modifier,
            contentPadding = PaddingValues(horizontal = 24.dp)
        )
    }
}
