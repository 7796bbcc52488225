/*
 * Draws a full-width white action bar with two buttons of equal weight. The outlined one shows a
 * share icon and runs leadingAction, and the filled one shows a check icon and runs
 * trailingAction. Both callbacks default to doing nothing, so the bar can be shown before any
 * handlers are wired.
 */
package pdfexport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButtonWithIcon
import app.ui.button.SimpleOutlineButtonWithIcon
import app.navigation.actions.ResourceIds

@Composable
fun ReportBottomBar(
    leadingAction: () -> Unit = {},
    trailingAction: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Equal weights split the width left after the 16 dp padding and the 14 dp gap; on a 360
        // dp wide bar each button gets (360 − 32 − 14) / 2 = 157 dp.
        SimpleOutlineButtonWithIcon(
            text = stringResource(ResourceIds.leadingActionLabel),
            icon = { Icon(Icons.Default.Share, contentDescription = null) },
            onClick = leadingAction,
            modifier = Modifier.weight(1f),
            color = Color.Black
        )
        SimpleButtonWithIcon(
            text = stringResource(ResourceIds.trailingActionLabel),
            icon = { Icon(Icons.Default.Check, contentDescription = null) },
            onClick = trailingAction,
            modifier = Modifier.weight(1f),
            color = Color.White
        )
    }
}
