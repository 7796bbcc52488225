/*
 * Renders the home screen's blood sugar card, either as an empty tile prompting an add or as a
 * tile showing the latest reading. HomeSugarSection is the public entry point; it branches on
 * whether a reading exists and passes the same click handler and modifier to either private card.
 * The filled card reads the measurement unit from AppSettingsState as Compose state, so a unit
 * change recomposes it and reformats the value. Its timestamp comes from formatDateTime, which
 * caches the formatted string per date and clock setting.
 */
package app.ui.homepressure

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.monitor.AppSettingsState
import app.ui.modifier.colorBackground
import app.ui.modifier.rounded
import app.ui.modifier.roundedFull
import app.ui.theme.TextSecondary
import app.ui.theme.bodySmallStyle
import app.ui.theme.captionStyle
import app.ui.theme.headlineStyle
import app.ui.theme.labelLargeStyle
import app.ui.theme.subtitleStyle
import app.ui.theme.unitLabelStyle
import app.util.is24HourFormat
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
private fun HomeSugarEmpty(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both cards share a 216 dp width, 26 dp corner radius and light blue fill, so the tile keeps
    // the same footprint when the empty card is replaced by a record.
    Box(
        modifier = modifier
            .width(216.dp)
            .rounded(26.dp)
            .clickable { onClick() }
            .background(Color(0xFFDFF7FF)),
    ) {
        // Aligned TopEnd inside the Box, this icon overlays the corner while the Column below is
        // centered on its own, so neither pushes the other.
        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = stringResource(R.string.add),
            modifier = Modifier
                .padding(18.dp)
                .size(24.dp)
                .align(Alignment.TopEnd),
            tint = Color(0xFF09BDF6)
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_blood_sugar),
                contentDescription = stringResource(R.string.blood_sugar),
                modifier = Modifier.size(64.dp)
            )
            // A single line lets basicMarquee scroll the label for as long as it is shown
            // (iterations Int.MAX_VALUE) when a localized title is wider than the tile, instead of
            // wrapping.
            Text(
                text = stringResource(R.string.blood_sugar),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                color = Color.Black,
                maxLines = 1,
                style = captionStyle
            )
        }
    }
}

/**
 * Sugar Record Card
 */
@Composable
private fun HomeSugarRecord(
    sugar: BloodSugar,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading unit.value below ties this card to the unit setting, so the number and the unit
    // label recompose together when it changes.
    val unit = AppSettingsState.getUnitState().collectAsState()
    // Padding comes after background, so the blue fill covers the whole tile and the 24 dp inset
    // applies only to the content; SpaceBetween spreads the five children over the height.
    Column(
        modifier = modifier
            .width(216.dp)
            .rounded(26.dp)
            .clickable { onClick() }
            .background(Color(0xFFDFF7FF))
            .padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_blood_sugar),
            contentDescription = stringResource(R.string.blood_sugar),
            modifier = Modifier.size(40.dp)
        )
        Text(
            text = stringResource(R.string.blood_sugar),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = TextSecondary,
            maxLines = 1,
            style = subtitleStyle
        )

        // Value with unit
        Text(
            text = buildAnnotatedString {
                // Number and unit are two spans of one Text so they share a baseline; the
                // separating space sits in the headline span and takes its larger size.
                withStyle(headlineStyle.copy(color = Color.Black).toSpanStyle()) {
                    append(sugar.getFormattedValueByUnit(unit.value))
                    append(" ")
                }
                withStyle(unitLabelStyle.copy(color = Color.Black).toSpanStyle()) {
                    // The unit label comes from the same unit.value used to format the number, so
                    // the two match within a composition.
                    append(unit.value.unit)
                }
            },
            modifier = Modifier,
        )

        // Status
        Text(
            text = stringResource(sugar.status.titleId),
            modifier = Modifier
                .roundedFull()
                .colorBackground(sugar.status.indicatorColor)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.White,
            style = labelLargeStyle
        )

        // Timestamp
        Text(
            text = formatDateTime(sugar.recordTime),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = TextSecondary,
            maxLines = 1,
            style = bodySmallStyle
        )
    }
}

/**
 * Complete Sugar Section (handles both empty and filled)
 */
@Composable
fun HomeSugarSection(
    bloodSugar: BloodSugar?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (bloodSugar == null) {
        HomeSugarEmpty(
            onClick = onClick,
            modifier = modifier
        )
    } else {
        HomeSugarRecord(
            sugar = bloodSugar,
            onClick = onClick,
            modifier = modifier
        )
    }
}

/**
 * Helper function to format date/time
 */
@Composable
private fun formatDateTime(date: Date): String {
    // The clock setting is read outside remember so the cached text is computed from a plain
    // Boolean; the cache is keyed on date and the clock setting.
    val is24HourFormat = app.util.is24HourFormat
    return remember(date, is24HourFormat){
        // With the 24-hour setting a reading at 14:05 shows "14:05"; otherwise hh and a give
        // "02:05 PM" in an English locale.
        val dataPattern = if (is24HourFormat) "MMM dd, yyyy HH:mm" else "MMM dd, yyyy hh:mm a"
        // Locale.getDefault() decides the month names, so "MMM" prints a localized short month.
        SimpleDateFormat(dataPattern, Locale.getDefault()).format(date)
    }

}
