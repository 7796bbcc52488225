/*
 * Recap cards for the latest heart-rate and gestational-diabetes records. Each public composable
 * turns its record into plain values (value text, unit label, status title id and color, time) and
 * hands them to RecapRecordCard, so both cards are drawn by the same layout. The diabetes card
 * also follows the selected sugar unit, and the time on either card follows the device's 12- or
 * 24-hour setting.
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.datetime.formatDate
import app.monitor.AppSettingsState
import app.navigation.actions.ResourceIds
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import theme.Grey200
import theme.bold14
import theme.regular16
import theme.textStyle
import java.util.Date

/** Recap card for the latest heart-rate record: bpm, its status and when it was measured. */
@Composable
fun RecapHeartRateContent(heartRate: HeartRate, modifier: Modifier = Modifier) {
    // The bpm value is shown as its plain toString text, with no unit conversion; the unit label
    // comes from ResourceIds.bpmUnit.
    RecapRecordCard(
        type = RecapType.HeartRate,
        value = heartRate.bpm.toString(),
        unitLabel = stringResource(ResourceIds.bpmUnit),
        statusTitleId = heartRate.status.titleId,
        statusColor = heartRate.status.indicationColor,
        recordTime = heartRate.recordTime,
        modifier = modifier,
    )
}

/** Recap card for the latest gestational-diabetes record, in the selected sugar unit. */
@Composable
fun RecapGestionalDiabetesContent(selveVan: SelveVan, modifier: Modifier = Modifier) {
    // collectAsState subscribes to the unit setting, so changing the unit recomposes this card and
    // reformats the value without reopening the screen.
    val unit by AppSettingsState.unitView.collectAsState()
    // The value and the unit label are both taken from the same unit, so they always agree.
    RecapRecordCard(
        type = RecapType.SelveVan,
        value = selveVan.getFormattedValueByUnit(unit),
        unitLabel = unit.unit,
        statusTitleId = selveVan.status.titleId,
        statusColor = selveVan.status.indicationColor,
        recordTime = selveVan.recordTime,
        modifier = modifier,
    )
}

/** The card layout RecapSugarContent uses: icon, title, value, unit, status strip, time. */
@Composable
private fun RecapRecordCard(
    type: RecapType,
    value: String,
    unitLabel: String,
    statusTitleId: Int,
    statusColor: Long,
    recordTime: Date,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // The pattern follows the device's clock setting: a time of 14:05 is shown as 14:05 in 24-hour
    // mode and as 02:05 PM otherwise.
    val format = if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
    // The background is applied before the padding, so the white fill at 90% alpha with corner
    // radius 14 also covers the 24 of padding around the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Color.White.copy(alpha = 0.9f), shape = roundedShape(14.dp))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon and the title both come from the recap type, and the title also serves as the
        // icon's content description.
        Image(
            painter = painterResource(type.iconId),
            contentDescription = stringResource(type.titleId),
            modifier = Modifier.size(70.dp)
        )
        Text(text = stringResource(type.titleId), modifier = Modifier.padding(top = 8.dp), style = textStyle(20, 400))
        Text(text = value, modifier = Modifier.padding(top = 16.dp), style = textStyle(45, 700))
        Text(text = unitLabel, modifier = Modifier.padding(top = 2.dp), style = regular16())
        // The strip is clipped before its background so the colored fill gets rounded corners, and
        // it is padded after the background so the color extends 12 past the text; statusColor is
        // read as a 0xAARRGGBB value.
        Text(
            text = stringResource(statusTitleId),
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clipRounded()
                .background(color = Color(statusColor))
                .padding(12.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = bold14()
        )
        HorizontalDivider(modifier = Modifier.padding(top = 16.dp), thickness = 1.dp, color = Grey200)
        // The time line reads as the time label, a dash, then the record time formatted as "MMM dd
        // HH:mm" or "MMM dd hh:mm a", depending on the clock setting.
        Text(
            text = stringResource(R.string.time) + " - " + recordTime.formatDate("MMM dd $format"),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            textAlign = TextAlign.Center,
            style = regular16()
        )
    }
}
