/*
 * Draws a home-screen heart-rate card that either prompts for a first reading or shows the latest
 * one. HomeHeartRateSection chooses between the empty and record variants by whether the HeartRate
 * is null, and passes the same click handler and modifier to whichever it calls. Both variants use
 * the same fixed width, corner radius and background colour, so the card keeps its size when a
 * reading appears. The record variant formats the reading time through formatDateTime, which
 * caches the string per date and hour format.
 */
package app.ui.homepressure

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.background
import app.ui.modifier.clipRectangle
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import app.util.is24HourFormat
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun HomeHeartRateSection(
    rate: HeartRate?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A null rate selects the empty prompt. Both branches receive the caller's modifier, so the
    // card is placed the same way in either state.
    if (rate == null) {
        HomeHeartRateEmpty(onClick = onClick, modifier = modifier)
    } else {
        HomeHeartRateRecord(rate = rate, onClick = onClick, modifier = modifier)
    }
}

@Composable
private fun HomeHeartRateEmpty(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, so its constraints take effect before the fixed 216
    // dp width and the click handling chained after it.
    Box(
        modifier = modifier
            .width(216.dp)
            .rounded(radius = 26.dp)
            .clickable(onClick = onClick)
            .background(Color(0xFFFFE4E4), RectangleShape)
    ) {
        // Because the Icon is declared before the Column, the Column draws on top wherever they
        // overlap. The 18 dp padding keeps the icon away from the top-end corner.
        Icon(
            painter = painterResource(DrawableRes.heartEmpty),
            contentDescription = stringResource(ResourceIds.emptyIconDescription),
            modifier = Modifier
                .padding(18.dp)
                .height(24.dp)
                .align(Alignment.TopEnd),
            tint = Color(0xFFFF3B30)
        )

        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 0.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(DrawableRes.heartRecord),
                contentDescription = stringResource(ResourceIds.heartRateTitle),
                modifier = Modifier.height(64.dp)
            )

            // With maxLines of 1, a title wider than the card scrolls endlessly through
            // basicMarquee instead of being cut off.
            Text(
                text = stringResource(ResourceIds.heartRateTitle),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                color = Color.Black,
                maxLines = 1,
                style = AppTypography.overlineStyle()
            )
        }
    }
}

@Composable
private fun HomeHeartRateRecord(
    rate: HeartRate,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding comes after background, so the fill covers the whole card and the content is inset
    // by 24 dp. SpaceAround spreads the spare height around the children.
    Column(
        modifier = modifier
            .width(216.dp)
            .rounded(radius = 26.dp)
            .clickable(onClick = onClick)
            .background(Color(0xFFFFE4E4), RectangleShape)
            .padding(24.dp),
        verticalArrangement = Arrangement.SpaceAround
    ) {
        Image(
            painter = painterResource(DrawableRes.heartRecord),
            contentDescription = stringResource(ResourceIds.heartRateTitle),
            modifier = Modifier.height(40.dp)
        )

        Text(
            text = stringResource(ResourceIds.heartRateTitle),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = AppColors.colorOnSecondary,
            maxLines = 1,
            style = AppTypography.captionStyle()
        )

        Text(
            text = buildAnnotatedString {
                // The number and the unit take separate span styles inside one Text, so they share
                // a line and baseline. The trailing space keeps the number's style. For bpm 72 the
                // text is "72 " followed by the unit string.
                withStyle(AppTypography.headlineSmallStyle().copy(color = Color.Black).toSpanStyle()) {
                    append(rate.bpm.toString())
                    append(" ")
                }
                withStyle(AppTypography.labelLargeStyle().copy(color = Color.Black).toSpanStyle()) {
                    append(stringResource(ResourceIds.bpmUnit))
                }
            },
            modifier = Modifier
        )

        // The background is set after clipRectangle and before padding, so the status colour fills
        // the padded chip behind the white title.
        Text(
            modifier = Modifier
                .clipRectangle()
                .background(rate.status.indicationColor)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            text = stringResource(rate.status.titleId),
            color = Color.White,
            style = AppTypography.titleLargeStyle()
        )

        Text(
            text = formatDateTime(rate.recordTime),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = AppColors.colorOnSecondary,
            maxLines = 1,
            style = AppTypography.titleSmallStyle()
        )
    }
}

@Composable
private fun formatDateTime(date: Date): String {
    // Read outside remember because a composable cannot be called inside its lambda. The
    // remembered string is recomputed when date or the hour format changes.
    val is24Hour = is24HourFormat
    // The string is keyed on both the date and the hour format, so switching the device clock
    // setting reformats an unchanged date.
    return remember(date, is24Hour) {
        // The same time of day renders as 14:30 under the 24-hour pattern and as 02:30 PM under
        // the 12-hour pattern.
        val pattern = if (is24Hour) {
            "MMM dd, yyyy HH:mm"
        } else {
            "MMM dd, yyyy hh:mm a"
        }

        // The default locale supplies the month abbreviation and the AM/PM marker.
        // SimpleDateFormat also uses the default time zone.
        SimpleDateFormat(pattern, Locale.getDefault())
            .format(date)
    }
}
