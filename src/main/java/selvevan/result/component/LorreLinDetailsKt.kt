/*
 * Draws a details card for one blood sugar record, or for no record at all, in which case every
 * field shows a default. An outer Box stacks a white, rounded, shadowed Column with a circular
 * icon placed over the card's top edge. The Column's 64dp top padding leaves room below that icon.
 * Inside the card, the reading appears three times: one equal-width column each for
 * BloodSugarUnit.MGDL, MMOL and Percentage, split by thin vertical dividers. Below that come a
 * colored status label, a strip with one color per GDStatus, a divider, rows for test type and
 * record time, and, only when a non-blank note exists, a note row.
 */
package selvevan.result.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan
import theme.AppColors
import theme.AppTypography
import app.ratings.ExpandableText
import java.text.DateFormat
import java.util.Date

/**
 * A null diabetes is allowed. Each value then falls back: zero readings, GDStatus.Normal,
 * GDType.Fasting and the current time, and the note row is left out. The caller's modifier applies
 * to the outer Box, and 20dp of top padding is added after it.
 */
@Composable
fun LorreLinDetails(diabetes: SelveVan?, modifier: Modifier = Modifier){
    // The Box is what lets the icon overlap the card. The icon aligns TopCenter and is offset
    // -24dp, so with its 70dp size it spans from 24dp above the card's top to 46dp below it. That
    // leaves an 18dp gap before the Column's 64dp top padding ends.
    Box(
        modifier = modifier
            .padding(
                top = 20.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The modifiers are applied in order: shadow, 38dp rounding, white background, then inner
        // padding. Padding comes last so it falls inside the white area. The shadow shape uses the
        // same 38dp radius as the rounding, so the two outlines line up.
        Column(
            modifier = Modifier.fillMaxWidth()
                .outerShadow(
                    blurRadius = 8.dp,
                    strokeWidth = 2.dp,
                    color = Color.Black.copy(alpha = 0.1f),
                    shape = roundedCornerShape(38.dp)
                )
                .rounded(38.dp)
                .background(
                    Color.White
                )
                .padding(
                    start = 24.dp,
                    top = 64.dp,
                    end = 24.dp,
                    bottom = 24.dp
                )
        ) {
            // The title is centered on its own with align. The Column's default horizontal
            // alignment is Start, so the rows below start at the left padding.
            Text(
                text = stringResource(ResourceIds.resultDetailsTitle),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Black,
                style = AppTypography.headlineStyle()
            )

            // The three value columns each have weight 1f, so they split the width left after the
            // two spacers equally. Each spacer takes 9dp: a 1dp line plus 4dp of padding on each
            // side.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column (
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The unit object supplies both the number format pattern and the label shown
                    // under the value.
                    val bloodSugarType = BloodSugarUnit.MGDL
                    // String.format with no Locale argument uses the device's default format
                    // locale, so the decimal separator can differ by region. With no record, 0.0f
                    // is formatted through the same pattern.
                    val value = String.format(
                        bloodSugarType.formatPattern,
                        diabetes?.valueInMGDL ?: 0.0f
                    )
                    // All three value texts use the same large, semibold black style.
                    Text(
                        text = value,
                        style = AppTypography.createTextStyleDefaults(
                            fontSize = 28,
                            fontWeight = 600,
                            color = Color.Black
                        )
                    )
                    // The unit label comes straight from the unit's unit property, in the
                    // secondary surfaceVariant color.
                    Text(
                        text = bloodSugarType.unit,
                        color = AppColors.surfaceVariant(),
                        style = AppTypography.labelSmallBoldStyle()
                    )
                }

                // Vertical separator between the unit columns
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(1.dp)
                        .height(50.dp)
                        .clipRectangle()
                        .background(AppColors.dividerColor())
                )

                // This is the second column. Its layout matches the first column; only the unit
                // and the value read from the record differ.
                Column (
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // valueInMMOL is read directly from the record. No conversion from the mg/dL
                    // value happens here.
                    val bloodSugarType = BloodSugarUnit.MMOL
                    val value = String.format(
                        bloodSugarType.formatPattern,
                        diabetes?.valueInMMOL ?: 0.0f
                    )
                    Text(
                        text = value,
                        style = AppTypography.createTextStyleDefaults(
                            fontSize = 28,
                            fontWeight = 600,
                            color = Color.Black
                        )
                    )
                    Text(
                        text = bloodSugarType.unit,
                        color = AppColors.surfaceVariant(),
                        style = AppTypography.labelSmallBoldStyle()
                    )
                }

                // This is the second divider, placed between the MMOL and Percentage columns. It
                // is built exactly like the first.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(1.dp)
                        .height(50.dp)
                        .clipRectangle()
                        .background(AppColors.dividerColor())
                )

                // The third column shows the percentage value.
                Column (
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // With no record, the percentage also shows 0.0f, formatted by this unit's
                    // pattern.
                    val bloodSugarType = BloodSugarUnit.Percentage
                    val value = String.format(
                        bloodSugarType.formatPattern,
                        diabetes?.valueInPercentage ?: 0.0f
                    )
                    Text(
                        text = value,
                        style = AppTypography.createTextStyleDefaults(
                            fontSize = 28,
                            fontWeight = 600,
                            color = Color.Black
                        )
                    )
                    Text(
                        text = bloodSugarType.unit,
                        color = AppColors.surfaceVariant(),
                        style = AppTypography.labelSmallBoldStyle()
                    )
                }

            }
            // The background is applied before the 10dp by 4dp padding, so that padding is part of
            // the colored chip around the text.
            val currentStatus = diabetes?.status ?: GDStatus.Normal
            // With no record the title and the background both fall back to GDStatus.Normal.
            // The text is white either way.
            Text(
                text = stringResource(currentStatus.fullTitleId),
                modifier = Modifier
                    .padding(top = 12.dp)
                    .align(Alignment.CenterHorizontally)
                    .clipRectangle()
                    .background(
                        Color(currentStatus.indicationColor)
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color.White,
                style = AppTypography.titleSmallStyle()
            )

            // The strip is the same for every record; it does not mark the current status.
            // rounded(2dp) on the Row shapes the strip as a whole, and the segments are separated
            // by 2dp gaps.
            Row (
                modifier = Modifier
                    .padding(top = 16.dp)
                    .rounded(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ){
                // There is one 6dp-high, equal-weight segment per GDStatus entry, in enum
                // declaration order. Adding a status adds a segment, and each existing segment
                // gets narrower.
                GDStatus.entries.forEach {gdStatus->
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(6.dp)
                            .background(
                                Color(
                                    gdStatus.indicationColor
                                )
                            )
                    )
                }
            }

            // The 20dp vertical padding puts space both above and below the 1dp line.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 20.dp),
                thickness = 1.dp,
                color = AppColors.dividerColor()
            )

            // The label has weight 1f and takes all free space, which pushes the value text to the
            // right edge.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(ResourceIds.testType),
                    modifier = Modifier.weight(1f),
                    color = AppColors.surfaceVariant(),
                    style = AppTypography.captionStyle()
                )
                // Both the missing-record case and the missing-type case fall back to the Fasting
                // title.
                Text(
                    text = stringResource(diabetes?.type?.titleId ?: GDType.Fasting.titleId),
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }

            Row (
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label for the record-time row is styled the same as the test type label.
                Text(
                    text = stringResource(ResourceIds.recordTime),
                    modifier = Modifier.weight(1f),
                    color = AppColors.surfaceVariant(),
                    style = AppTypography.captionStyle()
                )
                // The formatter uses a medium date, a short time and the default locale. It is
                // created again on every recomposition. With no record, Date() is evaluated again
                // on each recomposition, so the shown time can change.
                Text(
                    text = DateFormat
                        .getDateTimeInstance(
                            DateFormat.MEDIUM,
                            DateFormat.SHORT
                        ).format(diabetes?.recordTime ?: Date()),
                    color = Color.Black,
                    style = AppTypography.captionStyle()
                )
            }

            // The null check smart-casts diabetes, which allows the diabetes.note access below. A
            // note made only of whitespace counts as blank and hides the row.
            if(diabetes != null && diabetes.note.isNotBlank()) {
                // This Row sets no vertical alignment, so it uses the default Top alignment. The
                // label stays at the top while the note may span several lines.
                Row (modifier = Modifier.padding(top = 12.dp)) {
                    // With weights 1f and 2f, the label gets one third of the row and the note
                    // gets two thirds.
                    Text(
                        text = stringResource(ResourceIds.note),
                        modifier = Modifier.weight(1f),
                        color = AppColors.surfaceVariant(),
                        style = AppTypography.captionStyle()
                    )
                    // The text color is set by copying it into the style, because only a style is
                    // passed here. maxLines is set to 3, and end alignment keeps the note flush
                    // right like the other values.
                    ExpandableText(
                        text = diabetes.note,
                        modifier = Modifier.weight(2f),
                        style = AppTypography.captionStyle().copy(color = Color.Black),
                        maxLines = 3,
                        textAlign = TextAlign.End
                    )
                }
            }
        }
        // Circular icon overlapping the top edge of the card
        Image(
            painterResource(DrawableRes.resultIcon),
            contentDescription = null,
            modifier = Modifier
                .offset(y = (-24).dp)
                .align(Alignment.TopCenter)
                .size(70.dp)
                .border(5.dp, AppColors.borderColor(), CircleShape)
                .padding(5.dp)
        )
    }
}
