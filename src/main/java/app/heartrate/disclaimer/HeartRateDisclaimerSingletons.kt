/*
 * Builds a fixed, scrollable disclaimer screen from string and drawable resources: an
 * illustration, a title and description, a section heading, then three icon-and-text rows.
 * disclaimerContent wraps DisclaimerContent.Content in a BoxScope lambda so a Box-based host can
 * take it as a slot. The screen keeps no state except the scroll position remembered inside
 * Content.
 */
package app.heartrate.disclaimer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import theme.AppTypography
import app.ui.modifier.background as backgroundModifier
import app.ui.modifier.rounded

object HeartRateDisclaimerSingletons {
    /**
     * It is typed as a BoxScope extension so it fits slots that expect Box content, but the
     * receiver is never used and Content lays itself out with fillMaxSize.
     */
    val disclaimerContent: @Composable BoxScope.() -> Unit = { DisclaimerContent.Content() }

    object DisclaimerContent {
        @Composable
        fun Content() {
            // verticalScroll comes before padding, so the 16.dp inset belongs to the scrolled
            // content and moves with it instead of staying fixed around the viewport.
            // rememberScrollState keeps the offset across recompositions, but it resets once
            // Content leaves composition.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // FillWidth scales the image to the column width and keeps its aspect ratio, so
                // the height follows the drawable's proportions. The null contentDescription means
                // accessibility services skip the image.
                Image(painter = painterResource(DrawableRes.disclaimerIcon), contentDescription = null, modifier = Modifier.fillMaxWidth().rounded(24.dp).backgroundModifier(919917780L), contentScale = ContentScale.FillWidth)
                Text(text = stringResource(ResourceIds.disclaimerTitle), modifier = Modifier.padding(top = 24.dp), style = AppTypography.displaySmallStyle(), color = Color.Black)
                Text(text = stringResource(ResourceIds.disclaimerDescription), modifier = Modifier.padding(top = 6.dp), style = AppTypography.captionStyle(), color = Color.Black)
                Text(text = stringResource(ResourceIds.disclaimerSectionTitle), modifier = Modifier.padding(top = 16.dp), style = AppTypography.displaySmallStyle(), color = Color.Black)
                // All three item rows share one layout. Each has a 28.dp icon, a 14.dp gap and
                // text weighted 1f, so long text wraps within the remaining width instead of
                // pushing the icon aside. Only this first row uses 14.dp top padding, and the next
                // two use 10.dp.
                Row(modifier = Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                    Image(painter = painterResource(DrawableRes.disclaimerItemIcon), contentDescription = null, modifier = Modifier.size(28.dp))
                    Text(text = stringResource(ResourceIds.disclaimerItem1), modifier = Modifier.weight(1.0f), style = AppTypography.captionStyle(), color = Color.Black)
                }
                Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                    Image(painter = painterResource(DrawableRes.disclaimerItemIcon2), contentDescription = null, modifier = Modifier.size(28.dp))
                    Text(text = stringResource(ResourceIds.disclaimerItem2), modifier = Modifier.weight(1.0f), style = AppTypography.captionStyle(), color = Color.Black)
                }
                Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                    Image(painter = painterResource(DrawableRes.disclaimerItemIcon3), contentDescription = null, modifier = Modifier.size(28.dp))
                    Text(text = stringResource(ResourceIds.disclaimerItem3), modifier = Modifier.weight(1.0f), style = AppTypography.captionStyle(), color = Color.Black)
                }
            }
        }
    }
}
