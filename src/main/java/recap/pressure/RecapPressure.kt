/*
 * Draws a recap card for one blood pressure reading: an icon and title, the systolic/diastolic
 * pair, a coloured status banner and the time the reading was created. The status comes from the
 * reading judged against the guideline held in the app settings, so changing that setting
 * recomposes the card with a new banner. formatCreatedAt formats the creation time in the device's
 * 12- or 24-hour style, once per reading.
 */
package recap.pressure

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.datetime.formatDate
import app.monitor.AppSettingsState
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import app.ui.modifier.cornerShape
import app.ui.modifier.clipRounded
import theme.captionStyle
import theme.displayMediumStyle
import theme.headlineStyle
import theme.outlineColor

@Composable
fun RecapPressureContent(
    bloodPressure: BloodPressure,
    modifier: Modifier = Modifier,
) {
    // This is collected as Compose state, so a new guideline value triggers recomposition and a
    // fresh getStatus call below.
    val guideline: BloodPressureGuideline = AppSettingsState.guidelineView.collectAsState().value
    val context: Context = LocalContext.current
    // The only key is bloodPressure, so the string is rebuilt when a different reading arrives. It
    // is not rebuilt when the context or the system 12/24-hour setting changes, because the
    // derivedStateOf block reads no snapshot state.
    val createdAt: State<String> = remember(bloodPressure) {
        derivedStateOf { formatCreatedAt(pressure = bloodPressure, context = context) }
    }
    val type: RecapType = RecapType.Pressure
    // The status supplies both the banner colour, through indicatorColor wrapped in Color, and the
    // string resource shown as the banner text.
    val state = bloodPressure.getStatus(guideline)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Color.White.copy(alpha = .9f), shape = cornerShape(14.dp))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title string also serves as the image's accessibility description.
        Image(
            modifier = Modifier.size(70.dp),
            painter = painterResource(DrawableRes.pressureIcon),
            contentDescription = stringResource(type.titleId)
        )
        Text(
            modifier = Modifier
                .padding(top = 8.dp),
            text = stringResource(type.titleId),
            style = headlineStyle(20, 400),
        )
        // The numbers are shown as they are, e.g. systolic 120 and diastolic 80 render as "120 /
        // 80"; the caption below carries the unit label.
        Text(
            modifier = Modifier
                .padding(top = 16.dp),
            text = "${bloodPressure.systolic} / ${bloodPressure.diastolic}",
            style = headlineStyle(45, 700),
        )
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = stringResource(ResourceIds.pressureValueLabel),
            style = captionStyle()
        )
        // Modifier order matters here. The clip comes before the background, so the colour fills a
        // rounded shape, and the second padding sits inside the coloured area around the text.
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clipRounded()
                .background(Color(state.indicatorColor))
                .padding(12.dp),
            text = stringResource(state.fullNameId),
            style = displayMediumStyle(),
            color = Color.White,
            textAlign = TextAlign.Center,
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            thickness = 1.dp,
            color = outlineColor()
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = buildAnnotatedString {
                // An empty SpanStyle adds no styling, so the label, separator and time all take
                // the caption style set below.
                withStyle(SpanStyle()) {
                    append(stringResource(ResourceIds.dateTimeLabel))
                    append(" - ")
                    append(createdAt.value)
                }
            },
            style = captionStyle(),
            color = Color.Black,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Chooses the pattern from the device setting. A reading taken at 14:30 shows its time as 14:30 in
 * 24-hour mode and as 02:30 PM otherwise, after the abbreviated month and the two-digit day.
 */
private fun formatCreatedAt(pressure: BloodPressure, context: Context): String =
    pressure.createAt.formatDate(
        if (DateFormat.is24HourFormat(context)) "MMM dd HH:mm"
        else "MMM dd hh:mm a"
    )
