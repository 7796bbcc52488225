/*
 * Shows the placeholder for an empty heart rate history: an illustration, a message and a button
 * for adding a record, all centred on the screen. It holds no state of its own. The button passes
 * each click on to the caller's onAddRecord callback, so the caller decides what adding a record
 * means.
 */
package Z6

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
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
import theme.bodyStyle
import theme.textPrimary
import app.navigation.actions.Drawables
import app.navigation.actions.Strings

@Composable
fun HeartRateEmptyHistory(onAddRecord: () -> Unit) {
    // spacedBy with CenterVertically keeps a fixed 24 dp gap between the three children and
    // centres the whole group vertically within the full-size column.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically)
    ) {

        // Takes half the available width, and aspectRatio(1f) makes the height match, so a 360 dp
        // wide column gives a 180 by 180 dp image; with a null content description it is treated
        // as decorative.
        Image(
            painter = painterResource(id = Drawables.emptyHistory),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f)
        )

        Text(
            text = stringResource(id = Strings.emptyHistoryText),
            color = textPrimary,
            style = bodyStyle,
            textAlign = TextAlign.Center,
        )
        // The only interactive element; its click is not handled here, only forwarded.
        SimpleButtonWithIcon(
            text = stringResource(id = Strings.addRecord),
            icon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
            onClick = onAddRecord,
            modifier = Modifier,
            contentPadding = PaddingValues(horizontal = 32.dp),
        )
    }
}
