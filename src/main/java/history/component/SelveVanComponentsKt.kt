/*
 * Draws a clickable history card for one SelveVan record, showing an icon, a thin divider and a
 * column with the value, a coloured status badge and the record time, followed by a trailing
 * arrow. The value uses the blood sugar unit chosen in the app settings, which comes from
 * AppSettingsState as observed state. When that setting changes, the value text and unit label
 * both update. Tapping anywhere on the card passes the same record back through onClick.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import theme.AppColors
import theme.AppTypography
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.modifier.cardShadow
import app.ui.modifier.clipFullyRounded
import app.ui.modifier.clipRounded
import app.ui.modifier.colorBackground
import app.ui.modifier.roundedShape
import java.text.DateFormat
import app.monitor.AppSettingsState

@Composable
fun HistorySelveVan(
    selveVan: SelveVan,
    onClick: (SelveVan) -> Unit = {},
) {
    val selectedUnit by AppSettingsState.bloodSugarUnit().collectAsState()

    // Value formatted for the unit chosen in the settings
    val valueText by remember(selveVan) {
        // This is keyed on selveVan, so a new record rebuilds it, and reading selectedUnit inside
        // derivedStateOf makes it recompute when the unit changes. MGDL is shown as a whole number
        // (105.4 becomes "105"), while MMOL and Percentage keep one decimal (5.84 becomes "5.8").
        // String.format uses the default locale, so the decimal separator may be a comma.
        derivedStateOf {
            when (selectedUnit) {
                BloodSugarUnit.MGDL -> "%.0f".format(selveVan.valueInMGDL)
                BloodSugarUnit.MMOL -> "%.01f".format(selveVan.valueInMMOL)
                BloodSugarUnit.Percentage -> "%.01f".format(selveVan.valueInPercentage)
            }
        }
    }

    // The shadow is applied ahead of the 20.dp clip, and the clip comes before clickable, so the
    // press indication stays within the rounded card. The horizontal padding lies inside the click
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .cardShadow(8.dp, 1.dp, Color.Black.copy(alpha = 0.2f), roundedShape(20.dp))
            .clipRounded(20.dp)
            .clickable { onClick(selveVan) }
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_gestational_diabetes),
            contentDescription = stringResource(R.string.gestational_diabetes),
            modifier = Modifier.size(48.dp),
        )
        // A rounded 1.dp by 80.dp line serves as a vertical divider, with 18.dp of padding on each
        // side separating it from the icon and the text column.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .width(1.dp)
                .height(80.dp)
                .clipFullyRounded()
                .background(AppColors.divider),
        )
        // weight(1f) gives the column all the width left after the icon, divider and arrow, which
        // keeps the arrow at the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = buildAnnotatedString {
                    withStyle(AppTypography.valueLarge.copy(color = Color.Black).toSpanStyle()) {
                        append(valueText)
                        // The space is appended inside the large style, so the gap before the unit
                        // label is sized like the value text rather than the label.
                        append(" ")
                    }
                    withStyle(AppTypography.labelRegular.copy(color = Color.Black).toSpanStyle()) {
                        append(selectedUnit.unit)
                    }
                },
            )
            Text(
                text = stringResource(selveVan.status.titleId),
                modifier = Modifier
                    .clipFullyRounded()
                    .colorBackground(selveVan.status.indicationColor)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color.White,
                style = AppTypography.badge,
            )
            // The date uses the medium style and the time the short style, both in the device's
            // default locale.
            Text(
                text = DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM,
                    DateFormat.SHORT,
                ).format(selveVan.recordTime),
                color = AppColors.secondaryText,
                style = AppTypography.caption,
            )
        }
        Icon(
            painter = painterResource(R.drawable.ic_arrow_next),
            contentDescription = stringResource(R.string.next),
            modifier = Modifier.size(20.dp),
            tint = AppColors.accent,
        )
    }
}
