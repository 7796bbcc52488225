/*
 * Draws a strip of four equal-width tappable tiles inside one outlined rounded container, each
 * tile showing an icon over a one-line label, with 1.dp vertical dividers between them. Each tile
 * only forwards its tap to the matching callback passed in, so all behaviour lives with the caller
 * and this code holds no state. The caller's modifier shapes only the outer row; tile sizes come
 * from weights.
 */
package app.ui.homepressure

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.modifier.clipRectangle
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography

/**
 * The four callbacks map to the tiles left to right in parameter order: scan, convert, reminder,
 * report. Each runs on every tap of its tile, with no debouncing here.
 */
@Composable
fun HomeTopButtons(
    onScanClick: () -> Unit,
    onConvertClick: () -> Unit,
    onReminderClick: () -> Unit,
    onReportClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes first so the rounding and border sit inside the 16.dp side margin; the border
    // reuses the 18.dp radius so its outline follows the rounded corners. spacedBy(0.dp) adds no
    // gaps, leaving the dividers as the only separation. Tiles weigh 1f each and dividers are a
    // fixed 1.dp, so on a 360.dp-wide row a tile gets (360 − 32 − 3) / 4 = 81.25.dp.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .rounded(
                radius = 18.dp
            )
            .border(1.dp, AppColors.cardColor, 18.dp.roundedCornerShape()),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Nhận diện huyết áp
        Column(
            modifier = Modifier
                .height(70.dp)
                .weight(1f)
                .rounded(
                    radius = 18.dp
                )
                .clickable(onClick = onScanClick)
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tile applies clickable before its 4.dp horizontal padding, so the tap and ripple
            // area covers the whole 70.dp tile while only the content is inset. The icon's
            // description reuses the label string, so screen readers announce the same words shown
            // on screen.
            Icon(
                painter = painterResource(R.drawable.ic_scan),
                contentDescription = stringResource(R.string.nhn_din_huyt_p),
                tint = AppColors.colorOnSecondary,
                modifier = Modifier.size(24.dp)
            )

            // maxLines = 1 keeps a long label on one line, and basicMarquee with Int.MAX_VALUE
            // iterations then scrolls it without stopping whenever it is wider than the tile; a
            // label that fits stays still.
            Text(
                modifier = Modifier
                    .basicMarquee(Int.MAX_VALUE),
                style = AppTypography.titleSmallStyle,
                color = AppColors.colorOnSecondary,
                maxLines = 1,
                text = stringResource(R.string.nhn_din_huyt_p),
            )

        }

        // Đường kẻ phân cách

        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(30.dp)
                .clipRectangle()
                .background(AppColors.cardColor)
        )

        // Chuyển đổi đơn vị đo
        Column(
            modifier = Modifier
                .height(70.dp)
                .weight(1f)
                .rounded(
                    radius = 18.dp
                )
                .clickable(onClick = onConvertClick)
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Same layout as the first tile, but it carries the convert icon and routes taps to
            // onConvertClick.
            Icon(
                painter = painterResource(R.drawable.ic_convert),
                contentDescription = stringResource(R.string.chuyn_i_n_v_o_lng),
                tint = AppColors.colorOnSecondary,
                modifier = Modifier.size(24.dp)
            )

            // This label shares its string resource with the icon description above, so changing
            // one text changes both.
            Text(
                modifier = Modifier
                    .basicMarquee(Int.MAX_VALUE),
                style = AppTypography.titleSmallStyle,
                color = AppColors.colorOnSecondary,
                maxLines = 1,
                text = stringResource(R.string.chuyn_i_n_v_o_lng),
            )

        }

        // Đường kẻ phân cách
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(30.dp)
                .clipRectangle()
                .background(AppColors.cardColor)
        )

        // Nhắc nhở uống thuốc
        Column(
            modifier = Modifier
                .height(70.dp)
                .weight(1f)
                .rounded(
                    radius = 18.dp
                )
                .clickable(onClick = onReminderClick)
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This tile's icon description and visible label both come from R.string.thng_k, and
            // taps go to onReminderClick.
            Icon(
                painter = painterResource(R.drawable.ic_reminder),
                contentDescription = stringResource(R.string.thng_k),
                tint = AppColors.colorOnSecondary,
                modifier = Modifier.size(24.dp)
            )

            // Like the other labels, it scrolls only when R.string.thng_k is too wide for about a
            // quarter of the row.
            Text(
                modifier = Modifier
                    .basicMarquee(Int.MAX_VALUE),
                style = AppTypography.titleSmallStyle,
                color = AppColors.colorOnSecondary,
                maxLines = 1,
                text = stringResource(R.string.thng_k),
            )

        }

        // Đường kẻ phân cách
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(30.dp)
                .clipRectangle()
                .background(AppColors.cardColor)
        )

        // Đổi nền Avatar
        Column(
            modifier = Modifier
                .height(70.dp)
                .weight(1f)
                .rounded(
                    radius = 18.dp
                )
                .clickable(onClick = onReportClick)
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This last tile has no divider after it; its right edge meets the row's rounded
            // border directly. Taps go to onReportClick.
            Icon(
                painter = painterResource(R.drawable.ic_report),
                contentDescription = stringResource(R.string.doi_nn_avatar),
                tint = AppColors.colorOnSecondary,
                modifier = Modifier.size(24.dp)
            )

            // The label reads R.string.doi_nn_avatar, the same resource used as the icon's
            // description just above.
            Text(
                modifier = Modifier
                    .basicMarquee(Int.MAX_VALUE),
                style = AppTypography.titleSmallStyle,
                color = AppColors.colorOnSecondary,
                maxLines = 1,
                text = stringResource(R.string.doi_nn_avatar),
            )

        }
    }

}
