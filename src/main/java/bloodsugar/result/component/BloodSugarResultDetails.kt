/*
 * Draws the detail card for one blood sugar reading, and still draws a complete card when the
 * reading is null. A Box layers a white rounded card and a round image that overlaps the card's
 * top edge. The card shows the value in three units, a status badge and a color scale, then
 * label–value rows for method, meal timing, record time and tags. Each field has a fallback for a
 * null reading: values show 0, status uses Normal, method uses BloodSugarMethod.default and time
 * shows the current moment. The meal and tag rows are hidden. The function keeps no state and
 * redraws from its argument alone.
 */
package bloodsugar.result.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import app.ui.modifier.clipCorners
import app.ui.modifier.clipPill
import app.ui.modifier.dropShadow
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import java.text.DateFormat
import java.util.Date

/**
 * The opt-in is needed only because the tag list further down uses FlowRow, which sits behind
 * ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BloodSugarResultDetails(
    sugar: BloodSugar?,
    modifier: Modifier = Modifier,
) {
    // The Box's top padding moves its content area 20dp down. The image is aligned TopCenter and
    // then offset by -24dp, so its top lies 4dp above the Box's outer bounds. The offset does not
    // clip the image, so it can draw there. The 70dp image overlaps the card by 70 − 24 = 46dp.
    // The card's 64dp top padding leaves 64 − 46 = 18dp between the image and the title.
    Box(
        modifier = modifier
            .padding(top = 20.dp),
    ) {
        // Modifier order matters here. The shadow is drawn before the clip, so the clip does not
        // cut it off. The clip comes before the white background, so the fill has rounded corners.
        // The last padding applies inside the card, and its large top value leaves room for the
        // overlapping image.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .dropShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedShape(38.dp))
                .clipCorners(38.dp)
                .background(Color.White)
                .padding(start = 24.dp, end = 24.dp, top = 64.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(ResourceIds.resIdDetailsTitle),
                color = Color.Black,
                style = AppTypography.headlineStyle(),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            // The three columns share weight 1f, so each gets an equal share of the width that the
            // two separators leave over. Each column shows one unit's value above that unit's
            // label.
            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The value is formatted with the unit's own pattern through String.format,
                    // which uses the default locale, so the decimal separator follows the device
                    // settings. A null reading formats 0f, so the layout keeps its height and
                    // never shows empty text.
                    Text(
                        text = String.format(
                            BloodSugarUnit.MGDL.formatPattern,
                            sugar?.valueInMGDL ?: 0f
                        ),
                        style = AppTypography.textStyle(28, 600, Color.Black),
                    )
                    Text(
                        text = BloodSugarUnit.MGDL.unit,
                        color = AppColors.textSecondary,
                        style = AppTypography.labelSmallStyle(),
                    )
                }
                // Thin vertical separator between the unit columns
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(1.dp)
                        .height(50.dp)
                        .clipPill()
                        .background(AppColors.divider)
                )
                // This column is the same as the mg/dL column, but it reads valueInMMOL and uses
                // the MMOL pattern.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = String.format(
                            BloodSugarUnit.MMOL.formatPattern,
                            sugar?.valueInMMOL ?: 0f
                        ),
                        style = AppTypography.textStyle(28, 600, Color.Black),
                    )
                    Text(
                        text = BloodSugarUnit.MMOL.unit,
                        color = AppColors.textSecondary,
                        style = AppTypography.labelSmallStyle(),
                    )
                }
                // This second separator copies the first one, so the three columns stay the same
                // width.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(1.dp)
                        .height(50.dp)
                        .clipPill()
                        .background(AppColors.divider)
                )
                // The percentage column follows the same pattern, reading valueInPercentage with a
                // 0f fallback.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = String.format(
                            BloodSugarUnit.Percentage.formatPattern,
                            sugar?.valueInPercentage ?: 0f
                        ),
                        style = AppTypography.textStyle(28, 600, Color.Black),
                    )
                    Text(
                        text = BloodSugarUnit.Percentage.unit,
                        color = AppColors.textSecondary,
                        style = AppTypography.labelSmallStyle(),
                    )
                }
            }
            // Title and color fall back together. A null reading gets Normal's title and Normal's
            // indicator color as the background. The clip comes before the
            // background so the fill is pill-shaped, and the last padding sits inside the pill.
            Text(
                text = stringResource((sugar?.status ?: BloodSugarStatus.Normal).titleId),
                style = AppTypography.titleMediumStyle(),
                color = Color.White,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .align(Alignment.CenterHorizontally)
                    .clipPill()
                    .background(color = Color((sugar?.status ?: BloodSugarStatus.Normal).indicatorColor))
                    .padding(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 4.dp)
            )
            // The scale has one segment per BloodSugarStatus entry, in declaration order. Every
            // segment has weight 1f, so they split the width equally after the 2dp gaps. For
            // example, four entries would give three gaps. Clipping the Row rounds only the outer
            // ends of the bar. The bar does not mark which status this reading has; the badge
            // above shows that.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clipCorners(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top
            ) {
                // One colored segment per status level
                for (status in BloodSugarStatus.entries) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(6.dp)
                            .background(Color(status.indicatorColor))
                    )
                }
            }
            // The divider separates the summary above from the label–value rows below.
            Divider(
                modifier = Modifier.padding(vertical = 20.dp),
                thickness = 1.dp,
                color = AppColors.divider
            )
            // All the rows below use the same layout. The label takes weight 1f and fills the
            // leftover width, so the value keeps its natural width and is pushed to the right end.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(ResourceIds.resIdMethodLabel),
                    style = AppTypography.titleSmallStyle(),
                    color = AppColors.textSecondary,
                    modifier = Modifier
                        .weight(1f)
                )
                // A null reading falls back to BloodSugarMethod.default, so this row is always
                // shown.
                val method = sugar?.diagnosticMethod ?: BloodSugarMethod.default
                Text(
                    text = buildString {
                        append(method.name)
                        append(" - ")
                        // Comparing with == true treats a null reading the same as a reading that
                        // was not taken at home.
                        if (sugar?.isHome == true) {
                            append(stringResource(ResourceIds.resIdHome))
                        } else {
                            append(stringResource(ResourceIds.resIdNotHome))
                        }
                    },
                    color = Color.Black,
                    style = AppTypography.titleSmallStyle(),
                )
            }
            // The meal row appears only for home readings. Inside this branch sugar is known to be
            // non-null, which is why isBeforeMeal can be read without a safe call.
            if (sugar?.isHome == true) {
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(ResourceIds.resIdMealLabel),
                        style = AppTypography.titleSmallStyle(),
                        color = AppColors.textSecondary,
                        modifier = Modifier
                            .weight(1f)
                    )
                    // isBeforeMeal picks between exactly two strings. When it is false, the row
                    // shows the after-meal text.
                    Text(
                        text = stringResource(
                            if (sugar.isBeforeMeal) ResourceIds.resIdBeforeMeal else ResourceIds.resIdAfterMeal
                        ),
                        color = Color.Black,
                        style = AppTypography.titleSmallStyle(),
                    )
                }
            }
            // The time row is always shown. For a null reading it shows the current moment instead
            // of a record time.
            Row(
                modifier = Modifier
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(ResourceIds.resIdTimeLabel),
                    style = AppTypography.titleSmallStyle(),
                    color = AppColors.textSecondary,
                    modifier = Modifier
                        .weight(1f)
                )
                // The format uses a medium date and a short time in the default locale. A new
                // DateFormat is created on every recomposition. Using Date() as the fallback means
                // the shown time changes whenever the card redraws for a null reading.
                val formatted = DateFormat
                    .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(sugar?.recordTime ?: Date())
                Text(
                    text = formatted,
                    color = Color.Black,
                    style = AppTypography.titleSmallStyle(),
                )
            }
            // A null reading makes the safe call return null, and isNullOrEmpty treats null as
            // empty. So the tag row is hidden both when there is no reading and when the tag list
            // is empty.
            if (!sugar?.tags.isNullOrEmpty()) {
                Row(
                    modifier = Modifier.padding(top = 12.dp)
                ) {
                    Text(
                        text = stringResource(ResourceIds.resIdTagsLabel),
                        style = AppTypography.titleSmallStyle(),
                        color = AppColors.textSecondary,
                        modifier = Modifier.weight(1f)
                    )
                    // The weights 1f and 3f give the tags three quarters of the row. Tags that do
                    // not fit wrap onto new lines, are aligned to the right end, and have 6dp gaps
                    // between them in both directions.
                    FlowRow(
                        modifier = Modifier.weight(3f),
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // The !! cannot fail here, because the condition above only lets this code
                        // run when sugar is non-null.
                        sugar!!.tags.forEach {
                            // Each tag is drawn as a chip. The border comes before the padding, so
                            // the padding sits inside the outline. The text color is a fixed
                            // literal and does not come from AppColors.
                            Text(
                                text = stringResource(it.titleId),
                                color = Color(0xFF36B0D6),
                                style = AppTypography.labelSmallStyle(),
                                modifier = Modifier
                                    .border(1.5.dp, AppColors.border, CircleShape)
                                    .padding(start = 10.dp, end = 10.dp, top = 6.dp, bottom = 6.dp)
                            )
                        }
                    }
                }
            }
        }
        // Image overlapping the top edge of the card
        Image(
            painter = painterResource(DrawableRes.resIdResultImage),
            contentDescription = null,
            modifier = Modifier
                .offset(y = -24.dp)
                .align(Alignment.TopCenter)
                .size(70.dp)
                .border(5.dp, AppColors.border, CircleShape)
                .padding(5.dp)
        )
    }
}
