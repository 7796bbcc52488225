/*
 * Renders one blood-pressure reading as a tappable card for a history list. The composable reads
 * the selected guideline from AppSettingsState and remembers the status that guideline gives for
 * the reading's systolic and diastolic values. It then lays out a leading image, a thin divider,
 * and a column with the values and pulse, a colored status chip and the timestamp, ending with a
 * trailing icon. Tapping anywhere on the card hands the same BloodPressure back through onClick.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import java.text.DateFormat
import app.ui.modifier.cardShadow
import app.ui.modifier.clipCapsule
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import app.ui.modifier.tintedBackground
import resources.R
import app.monitor.AppSettingsState
import theme.CaptionTextStyle
import theme.DividerColor
import theme.IconTint
import theme.LabelTextStyle
import theme.PulseTextColor
import theme.SecondaryTextColor
import theme.UnitTextStyle
import theme.ValueTextStyle
import theme.textStyle

/**
 * onClick defaults to a no-op, so a caller that passes nothing still gets a clickable card that
 * does nothing when tapped.
 */
@Composable
fun HistoryPressure(
    bloodPressure: BloodPressure,
    onClick: (BloodPressure) -> Unit = {}
) {
    // collectAsState subscribes to the guideline stream, so changing the setting recomposes every
    // card and changes the remember key below.
    val guideline by
        AppSettingsState.guideline.collectAsState()

    // Status is recomputed whenever the reading or the selected guideline changes
    val status by remember(
        bloodPressure,
        guideline
    ) {
        // Nothing ever writes to this state; a new status is built only when remember sees a
        // different reading or guideline.
        mutableStateOf(
            guideline
                .getStatus(
                    systolic = bloodPressure.systolic,
                    diastolic = bloodPressure.diastolic
                )
        )
    }

    // padding comes last, so the clickable area and white background cover the whole 140dp card,
    // including the 16dp inset around the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .cardShadow(
                8.dp,
                1.dp,
                Color.Black
                    .copy(alpha = 0.2f),
                roundedShape(20.dp)
            )
            .clipRounded(20.dp)
            .clickable { onClick(bloodPressure) }
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment =
            Alignment.CenterVertically
    ) {
        Image(
            painter =
                painterResource(
                    R.drawable.NOTE
                ),
            contentDescription =
                stringResource(R.string.pressure),
            modifier =
                Modifier.size(48.dp)
        )

        // This Spacer acts as a vertical rule 1dp wide and 80dp tall, with 18dp on each side, so
        // it takes 37dp of row width.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .width(1.dp)
                .height(80.dp)
                .clipCapsule()
                .background(
                    DividerColor
                )
        )

        // weight(1f) gives this column all the row width left after the 48dp image, the 37dp
        // divider, the 20dp trailing icon and the 32dp of horizontal padding, which keeps the
        // trailing icon at the card's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement =
                Arrangement.spacedBy(
                    10.dp
                )
        ) {
            // The pair is plain string interpolation, so systolic 120 and diastolic 80 show as
            // "120/80" with no formatting or unit.
            Row(
                horizontalArrangement =
                    Arrangement.spacedBy(
                        5.dp
                    ),
                verticalAlignment =
                    Alignment.CenterVertically
            ) {
                // NUMBER COUPLE
                Text(
                    text = "${bloodPressure.systolic}/${bloodPressure.diastolic}",
                    color = Color.Black,
                    style = ValueTextStyle
                )

                Image(
                    painter =
                        painterResource(
                            R.drawable.ACT
                        ),
                    contentDescription = stringResource(R.string.pulse),
                    modifier =
                        Modifier.size(16.dp)
                )

                // NUMBER PULSE
                Text(
                    buildAnnotatedString {
                        // Span styles override the Text's own color and style for their ranges, so
                        // the number and its unit show in black, and PulseTextColor with
                        // textStyle(16, 600) applies only to the unstyled space between them.
                        withStyle(
                            style =
                                ValueTextStyle
                                    .copy(color = Color.Black)
                                    .toSpanStyle()
                        ) {
                            // A pulse of 72 gives the text "72 ", followed by the R.string.minus
                            // text.
                            append(
                                "${bloodPressure.pulse}"
                            )
                        }
                        append(" ")
                        withStyle(
                            style =
                                UnitTextStyle
                                    .copy(color = Color.Black)
                                    .toSpanStyle()
                        ) {
                            // stringResource can be called here because buildAnnotatedString and
                            // withStyle are inline, so this lambda runs during composition.
                            append(
                                stringResource(
                                    R.string.minus
                                )
                            )
                        }
                    },
                    color = PulseTextColor,
                    style =
                        textStyle(16, 600)
                )
            }

            // The chip's label and tint both come from the remembered status, so they change
            // together when the guideline or reading changes; the padding comes after the
            // background, so the colored capsule extends 10dp and 6dp beyond the text.
            Text(
                text =
                    stringResource(status.fullNameId),
                modifier =
                    Modifier
                        .clipCapsule()
                        .tintedBackground(status.indicatorColor)
                        .padding(
                            horizontal = 10.dp,
                            vertical = 6.dp
                        ),
                color = Color.White,
                style = LabelTextStyle
            )

            // DATE TIME
            Text(
                DateFormat
                    .getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.SHORT
                    )
                    .format(bloodPressure.createAt),
                color = SecondaryTextColor,
                style = CaptionTextStyle
            )
        }

        // NOTE
        Icon(
            painter =
                painterResource(
                    R.drawable.ELIPE
                ),
            contentDescription =
                stringResource(R.string.note),
            modifier =
                Modifier.size(20.dp),
            tint = IconTint
        )
    }
}
