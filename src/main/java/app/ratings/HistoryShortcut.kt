/*
 * Draws a full-width, clickable card with a 60.dp icon on the left. To its right sit a title with
 * a small trailing icon and, below them, a subtitle. The caller supplies only the click callback
 * and an optional outer modifier, and the card holds no state. Title and subtitle are each limited
 * to one line and scroll as marquees when too long, so the card's height does not grow with text
 * length.
 */
package app.ratings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTypography
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors

/**
 * The opt-in is required because basicMarquee, used on both texts, is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HistoryShortcut(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, so it wraps the whole chain. clickable comes before
    // background and padding, so the touch target covers the full padded card and not just its
    // contents.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
                .rounded(26.dp)
                .clickable(onClick = onClick)
                .background(Color.White)
                .padding(24.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(DrawableRes.icon),
            contentDescription = stringResource(id = ResourceIds.historyIconDescription),
            modifier = Modifier.size(60.dp),
        )
        // A weight of 1f gives the text column all the width left after the 60.dp icon and the
        // 16.dp gap. That bound is what lets the marquees detect overflow.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 1f weight lets the title take whatever the 20.dp icon leaves, which keeps
                // the icon at the row's end. With maxLines = 1 and Int.MAX_VALUE iterations,
                // overflowing text scrolls repeatedly instead of wrapping.
                Text(
                    text = stringResource(id = ResourceIds.historyTitle),
                    modifier = Modifier.weight(1f).basicMarquee(iterations = Int.MAX_VALUE),
                    color = Color.Black,
                    maxLines = 1,
                    style = AppTypography.labelMediumStyle(),
                )
                Icon(
                    painter = painterResource(DrawableRes.icon2),
                    contentDescription = stringResource(id = ResourceIds.historyTitleIconDescription),
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.iconTint(),
                )
            }
            // The subtitle has no weight, so the column's width bounds it, and it scrolls only
            // when wider than that.
            Text(
                text = stringResource(id = ResourceIds.historySubtitle),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                color = Color.Black,
                maxLines = 1,
                style = AppTypography.captionStyle(),
            )
        }
    }
}
