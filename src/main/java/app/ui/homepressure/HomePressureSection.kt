/*
 * Renders the home-screen blood pressure card, showing the latest reading or a placeholder when
 * there is none. HomePressureSection chooses between the two private composables based on whether
 * the reading is null. Both cards share the 216 dp height, 26 dp rounding, background and tap
 * handler, so the slot keeps its size either way. The record card collects the guideline setting
 * from AppSettingsState as Compose state and derives the status label and color from the reading
 * and that guideline. It also shows the reading time through a remembered Date formatter that
 * follows is24HourFormat.
 */
package app.ui.homepressure

import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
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
import app.ui.modifier.background
import app.ui.modifier.capsule
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import app.util.is24HourFormat
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The placeholder uses a Box so the add icon can sit in the top-end corner while the image and
 * title column stays centered; the opt-in covers basicMarquee.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomePressureEmpty(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .height(216.dp)
            .rounded(26.dp)
            .clickable { onClick() }
            .background(Color(4294960356))
    ) {
        Icon(painter = painterResource(id = R.drawable.ic_add), contentDescription = stringResource(id = R.string.add_record), modifier = Modifier
            .padding(18.dp)
            .size(24.dp)
            .align(Alignment.TopEnd), tint = Color(4294916912))
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(id = R.drawable.img_blood_pressure), contentDescription = (stringResource(id = R.string.blood_pressure)), modifier = Modifier.size(64.dp))
            // Because maxLines is 1 and iterations is Int.MAX_VALUE, a title too long for the card
            // scrolls for as long as it is shown.
            Text((stringResource(id = R.string.blood_pressure)), modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE), color = Color.Black, style = AppTypography.overlineStyle(), maxLines = 1)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomePressureRecord(pressure: BloodPressure, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Collecting the guideline flow as state means a settings change recomposes this card and
    // refreshes the status pill.
    val guideline by AppSettingsState.guidelineView.collectAsState()

    // Keying remember on both pressure and guideline rebuilds the derived status whenever either
    // input changes, so the pill never keeps a status computed for an older reading or guideline.
    val pressureStatus by remember(pressure, guideline) {
        derivedStateOf { pressure.getStatus(guideline) }
    }
    Column(
        modifier = modifier
            .height(216.dp)
            .rounded(26.dp)
            .clickable { onClick() }
            .background(Color(4294960356))
            .padding(24.dp)
    ) {
        Image(painter = painterResource(id = R.drawable.img_blood_pressure), (stringResource(id = R.string.blood_pressure)), modifier = Modifier.size(40.dp))
        Text((stringResource(id = R.string.blood_pressure)), modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE), style = AppTypography.captionStyle(), color = AppColors.TextTertiary(), maxLines = 1)
        // One annotated string lets the reading and its unit share a single Text with two sizes.
        // The reading goes in headline style with a trailing space, then the mmHg unit in body
        // style.
        val content2 = buildAnnotatedString {
            withStyle(style = AppTypography.headlineSmallStyle().copy(color = Color.Black).toSpanStyle()) {
                append(pressure.systoleAndDiastole)
                append(" ")
            }
            withStyle(style = AppTypography.bodyLargeStyle().copy(color = Color.Black).toSpanStyle()) {
                append((stringResource(id = R.string.mmhg)))
            }
        }
        Text(content2, modifier = Modifier)
        // The capsule shape is applied before the background so the status color fills only the
        // pill, and padding follows so the label sits inset within it.
        Text(
            (stringResource(id = pressureStatus.nameId)),
            modifier = Modifier
                .capsule()
                .background(pressureStatus.indicatorColor)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.White,
            style = AppTypography.labelLargeStyle()
        )
        Text(
            pressure.createAt.formatDateTime(),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = AppColors.TextTertiary(),
            style = AppTypography.bodySmallStyle(),
            maxLines = 1
        )
    }
}

/**
 * A null reading selects the placeholder. Both branches receive the same onClick and modifier, so
 * callers handle taps and layout the same way.
 */
@Composable
fun HomePressureSection(pressure: BloodPressure?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    if (pressure == null)
        HomePressureEmpty(onClick = onClick, modifier)
    else
        HomePressureRecord(pressure, onClick, modifier)
}

@Composable
private fun Date.formatDateTime(): String {
    // This value is read outside remember so it can serve as a key. Switching between 12-hour and
    // 24-hour mode recomputes the cached text.
    val is24Hour = is24HourFormat
    // The formatted text is cached per Date value and clock setting.
    return remember(this, is24Hour) {
        val pattern = if (is24Hour) {
            "MMM dd, yyyy HH:mm"
        } else {
            "MMM dd, yyyy hh:mm a"
        }
        // The pattern is formatted in the default locale. For example, an afternoon time reads
        // 14:30 in 24-hour mode and 02:30 PM in 12-hour mode with an English locale.
        SimpleDateFormat(pattern, Locale.getDefault()).format(this)
    }
}
