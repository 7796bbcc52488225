package app.ui.dialog2

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import theme.AppTypography

/**
 * A banner at the top of a dialog that a screen reader announces as soon as the dialog opens.
 */
@Composable
fun AccessibilityBanner(@StringRes text: Int) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
            .semantics { liveRegion = LiveRegionMode.Polite },
        text = stringResource(text),
        style = AppTypography.labelMediumStyle(),
    )
}
