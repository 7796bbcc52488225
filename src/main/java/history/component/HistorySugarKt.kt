/*
 * Draws one blood sugar reading as a clickable card. The card shows an icon, the value in the unit
 * chosen in the app settings, a coloured status chip and the record time, with a chevron icon at
 * the end. The unit comes from AppSettingsState.unitView as observed state, so a settings change
 * recomposes every card. Tapping the card passes the same reading back through onClick.
 */
package history.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import app.ui.modifier.capsuleClip
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import app.ui.modifier.softShadow
import app.ui.modifier.statusBackground
import app.monitor.AppSettingsState
import resources.R
import typography.DividerColor
import typography.IconTintColor
import typography.SecondaryTextColor
import typography.bodySmallStyle
import typography.headlineStyle
import typography.labelMediumStyle
import typography.labelSmallStyle
import java.text.DateFormat

/**
 * The default onClick ignores taps, although the card still shows click feedback.
 */
@Composable
fun HistorySugar(bloodSugar: BloodSugar, onClick: (BloodSugar) -> Unit = {}) {
    // collectAsState subscribes while the card is in composition, and its State is what
    // derivedStateOf below reads.
    val unit by AppSettingsState.unitView.collectAsState()
    // Reading formatted in the unit currently chosen in the settings
    val value by remember(bloodSugar) {
        derivedStateOf {
            when (unit) {
                // With %.0f the mg/dL value is rounded to a whole number, for example 98.6 becomes
                // "99". The two other units keep one decimal, for example 5.44 becomes "5.4".
                // String.format uses the default locale, so the decimal separator may be a comma.
                BloodSugarUnit.MGDL -> "%.0f".format(bloodSugar.valueInMGDL)
                BloodSugarUnit.MMOL -> "%.01f".format(bloodSugar.valueInMMOL)
                BloodSugarUnit.Percentage -> "%.01f".format(bloodSugar.valueInPercentage)
            }
        }
    }
    // clickable comes before background and padding, so the touch area covers the whole card,
    // padding included. It comes after roundedClip in the chain.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .softShadow(8.dp, 1.dp, Color.Black.copy(alpha = 0.2f), roundedShape(20.dp))
            .roundedClip(20.dp)
            .clickable { onClick(bloodSugar) }
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_blood_sugar),
            contentDescription = stringResource(R.string.blood_sugar),
            modifier = Modifier.size(48.dp)
        )
        // Vertical divider between the icon and the details
        Spacer(
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .width(1.dp)
                .height(80.dp)
                .capsuleClip()
                .background(DividerColor)
        )
        // weight(1f) gives this column all the width left over, which pushes the chevron icon to
        // the card's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The number and a trailing space use the headline style and unit.unit uses the
            // smaller label style. Both override their style's colour with black.
            Text(
                text = buildAnnotatedString {
                    withStyle(headlineStyle().copy(color = Color.Black).toSpanStyle()) {
                        append(value)
                        append(" ")
                    }
                    withStyle(labelMediumStyle().copy(color = Color.Black).toSpanStyle()) {
                        append(unit.unit)
                    }
                }
            )
            // The status background is added before the padding, so the coloured capsule spans the
            // text plus 10dp by 6dp of padding.
            Text(
                text = stringResource(bloodSugar.status.titleId),
                modifier = Modifier
                    .capsuleClip()
                    .statusBackground(bloodSugar.status.indicatorColor)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color.White,
                style = labelSmallStyle()
            )
            // A new DateFormat is created on each recomposition. It uses the default locale, with
            // a medium date and a short time.
            Text(
                text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(bloodSugar.recordTime),
                color = SecondaryTextColor,
                style = bodySmallStyle()
            )
        }
        Icon(
            painter = painterResource(id = R.drawable.ic_history_detail),
            contentDescription = stringResource(R.string.history_detail),
            modifier = Modifier.size(20.dp),
            tint = IconTintColor
        )
    }
}
