/*
 * Renders a summary card for one blood sugar record: an icon and title, the reading formatted for
 * the unit the user has chosen, that unit's label, a badge coloured by the record's status, and
 * the record's date and time. The unit is collected from the shared app settings flow, so a unit
 * change there recomposes the card, while the time string is rebuilt only when the record time
 * changes. The caller's modifier comes first in the chain, so its sizing and padding sit outside
 * the card's own background and inner padding.
 */
package recap.pressure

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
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
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import app.monitor.AppSettingsState
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import theme.Grey200
import theme.bold14
import theme.regular16
import theme.textStyle
import app.datetime.formatDate

@Composable
fun RecapSugarContent(
    bloodSugar: BloodSugar,
    modifier: Modifier=Modifier,
) {
    // The same unit value drives both the number and the unit label below, so the two always
    // match.
    val unit by AppSettingsState.unitView.collectAsState()
    val context = LocalContext.current
    // Keyed on recordTime, so the string is rebuilt only when a different time arrives; the
    // device's 24-hour setting is read only when this block runs.
    val formattedTime by remember(bloodSugar.recordTime) {
        derivedStateOf {
            // For a reading at half past two in the afternoon, a 24-hour device gets the time part
            // 14:30 and any other device gets 02:30 PM, added after a month-and-day prefix.
            val format = if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
            val dateFormat = "MMM dd $format"
            bloodSugar.recordTime.formatDate(dateFormat)
        }
    }

    // The background is drawn before the 24 dp padding, so that padding lies inside the
    // translucent rounded card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color.White.copy(alpha = 0.9f),
                shape = roundedShape(14.dp)
            )
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ){
        Image(
            painter = painterResource(R.drawable.ic_recap_sugar),
            contentDescription = stringResource(RecapType.Sugar.titleId),
            modifier = Modifier.size(70.dp)
        )

        Text(
            text = stringResource(RecapType.Sugar.titleId),
            modifier = Modifier.padding(top = 8.dp),
            style = textStyle(20, 400)
        )

        Text(
            text = bloodSugar.getFormattedValueByUnit(unit), modifier = Modifier
                .padding(top = 16.dp), style = textStyle(45, 700)
        )
        Text(
            text = unit.unit, modifier = Modifier
                .padding(top = 2.dp), style = regular16()
        )
        // clipRounded comes before background so the status colour fills a rounded shape; the 16
        // dp top padding sits outside the coloured badge and the 12 dp padding inside it.
        Text(
            text = stringResource(bloodSugar.status.titleId),
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clipRounded()
                .background(color = Color(bloodSugar.status.indicatorColor))
                .padding(12.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = bold14()
        )

        HorizontalDivider(modifier = Modifier
            .padding(top = 16.dp), thickness = 1.dp, color = Grey200)
        // Shows the time label, a dash and the formatted time from above on one centred line.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle()) {
                    append(stringResource(R.string.time))
                    append(" - ")
                    append(formattedTime)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = regular16()
        )
    }
}
