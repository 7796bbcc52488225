/*
 * Shows the empty state of the history screen: an image, a message and a button, stacked and
 * centred in the whole available space. The button calls the caller's onAction, which does nothing
 * by default.
 */
package history.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButtonWithIcon
import resources.R
import typography.PrimaryTextColor
import typography.labelLargeStyle

@Composable
fun HistoryScreenEmptyData(onAction: () -> Unit = {}) {
    // spacedBy with CenterVertically puts 32dp between children and centres the whole group
    // vertically, instead of pinning it to the top.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no content description the image is decorative for accessibility. It is half the
        // column's width, and aspectRatio(1f) makes its height equal to that width.
        Image(
            painter = painterResource(id = R.drawable.img_history_empty),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f)
        )

        Text(
            text = stringResource(R.string.history_empty_message),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = PrimaryTextColor,
            textAlign = TextAlign.Center,
            style = labelLargeStyle()
        )

        // requiredWidth keeps the button at 200dp even when the incoming constraints are narrower
        // or wider.
        SimpleButtonWithIcon(
            text = stringResource(R.string.history_empty_action),
            onClick = { onAction() },
            modifier = Modifier.requiredWidth(200.dp)
        )
    }
}
