/*
 * Shows a fixed-height home card for a SelveVan record, or a placeholder card when the record is
 * null. HomeSelveVanSection makes that choice and passes the same click handler and modifier to
 * whichever card it picks. Both cards share the 216dp height, 26dp rounded clip and pink
 * background, so switching between them keeps the layout steady. The record card takes the blood
 * sugar unit from AppSettingsState, and it gets its time text from formatDateTime, which caches
 * one string for each date and clock format.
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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.colorBackground
import app.ui.modifier.fullyRoundedClip
import app.ui.modifier.roundedClip
import app.ui.theme.emptyTitleTextStyle
import app.ui.theme.recordTimeTextStyle
import app.ui.theme.recordTitleTextStyle
import app.ui.theme.recordUnitTextStyle
import app.ui.theme.recordValueTextStyle
import app.ui.theme.secondaryTextColor
import app.ui.theme.statusTextStyle
import app.util.is24HourFormat
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
private fun HomeSelveVanEmpty(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clip comes before clickable and background, so the touch ripple and the fill both keep
    // to the rounded corners.
    Box(
        modifier = modifier
            .height(216.dp)
            .roundedClip(26.dp)
            .clickable { onClick() }
            .background(Color(0xFFFEEDF8))
    ) {
        // Box stacks its children, so this corner icon sits at the top end above the centred
        // column and does not take part in its layout.
        Icon(
            painter = painterResource(DrawableRes.cornerIcon),
            contentDescription = stringResource(ResourceIds.cornerIconDescription),
            modifier = Modifier
                .padding(18.dp)
                .size(24.dp)
                .align(Alignment.TopEnd),
            tint = Color(0xFFF762C5)
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(DrawableRes.sectionImage),
                contentDescription = stringResource(ResourceIds.sectionTitle),
                modifier = Modifier.size(64.dp)
            )
            // With maxLines set to 1, a title too long for the card scrolls sideways.
            // Int.MAX_VALUE iterations keeps it scrolling for as long as it is shown, instead of
            // wrapping.
            Text(
                text = stringResource(ResourceIds.sectionTitle),
                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                color = Color.Black,
                maxLines = 1,
                style = emptyTitleTextStyle
            )
        }
    }
}

@Composable
private fun HomeSelveVanRecord(
    diabetes: SelveVan,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // collectAsState without an initial value requires a StateFlow. When the unit changes in
    // settings, this card recomposes, so both the converted value and the unit label update
    // together.
    val bloodSugarUnit: BloodSugarUnit by AppSettingsState.getUnitState().collectAsState()
    // Padding comes after background, so the fill covers the whole card while the content is inset
    // by 24dp.
    Column(
        modifier = modifier
            .height(216.dp)
            .roundedClip(26.dp)
            .clickable { onClick() }
            .background(Color(0xFFFEEDF8))
            .padding(24.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(DrawableRes.sectionImage),
            contentDescription = stringResource(ResourceIds.sectionTitle),
            modifier = Modifier.size(40.dp)
        )
        Text(
            text = stringResource(ResourceIds.sectionTitle),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = secondaryTextColor,
            maxLines = 1,
            style = recordTitleTextStyle
        )
        // The value and unit are joined in one Text as two styled spans. The space is appended
        // inside the value span, so it uses the value style rather than the unit style.
        Text(
            text = buildAnnotatedString {
                withStyle(
                    style = recordValueTextStyle.copy(color = Color.Black).toSpanStyle()
                ) {
                    append(diabetes.getFormattedValueByUnit(bloodSugarUnit))
                    append(" ")
                }
                withStyle(
                    style = recordUnitTextStyle.copy(color = Color.Black).toSpanStyle()
                ) {
                    append(bloodSugarUnit.unit)
                }
            },
            modifier = Modifier
        )
        // The status chip's label and colour both come from the record's status. The clip comes
        // before the background to round it, and the padding after makes the chip larger than its
        // text.
        Text(
            text = stringResource(diabetes.status.titleId),
            modifier = Modifier
                .fullyRoundedClip()
                .colorBackground(diabetes.status.indicationColor)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.White,
            style = statusTextStyle
        )
        // The time text goes through formatDateTime, so it is rebuilt only when the record time or
        // the clock format changes.
        Text(
            text = formatDateTime(diabetes.recordTime),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = secondaryTextColor,
            maxLines = 1,
            style = recordTimeTextStyle
        )
    }
}

@Composable
fun HomeSelveVanSection(
    diabetes: SelveVan?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A null record means there is nothing to show yet, so the tappable placeholder is rendered
    // instead.
    if (diabetes == null) {
        HomeSelveVanEmpty(
            onClick = onClick,
            modifier = modifier
        )
    } else {
        HomeSelveVanRecord(
            diabetes = diabetes,
            onClick = onClick,
            modifier = modifier
        )
    }
}

@Composable
private fun formatDateTime(date: Date): String {
    // Reading the value once means the remember key and the pattern chosen inside the lambda
    // always agree.
    val is24 = is24HourFormat
    // Cached per date and clock format.
    return remember(date, is24) {
        val format = if (is24) "MMM dd, yyyy HH:mm" else "MMM dd, yyyy hh:mm a"
        SimpleDateFormat(format, Locale.getDefault()).format(date)
    }
}
