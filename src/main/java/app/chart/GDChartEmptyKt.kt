/*
 * Draws a centered placeholder for a chart with no data, a decorative image stacked above a
 * tertiary-colored message in one column.
 */
package app.chart

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.R
import app.theme.regularTextStyle
import app.theme.textTertiary

@Composable
fun GDChartEmpty(modifier: Modifier = Modifier) {
    // Both children sit 8 dp apart, and the pair as a whole is centered vertically within whatever
    // height the caller's modifier gives.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image takes half the available width and stays square through aspect ratio 1, and
        // its null content description keeps it out of accessibility announcements while the text
        // below is still read.
        Image(
            painter = painterResource(R.drawable.ic_report_data),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(0.5f).aspectRatio(1.0f)
        )
        Text(
            text = stringResource(R.string.chart_empty_message),
            color = textTertiary(),
            textAlign = TextAlign.Center,
            style = regularTextStyle()
        )
    }
}
