/*
 * Renders a blood pressure guideline as a white table with rounded corners and a border, using
 * Jetpack Compose. A grey header labels the category, systolic and diastolic columns, with the
 * unit on a second line. Each guideline status then gets a row: its name, a systolic condition
 * over a colored bar, a connector word, and a diastolic condition over a bar of the same color.
 * The connector column width is state shared by the whole table. Every connector label reports its
 * measured width, only the largest is kept, and the header spacer and every connector reuse that
 * value so the columns line up down the table.
 */
package Z5

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import app.navigation.actions.ResourceIds
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography

/**
 * Blood pressure guideline table: a header row followed by one row per status
 * with its systolic and diastolic conditions.
 */
@Composable
fun BPGuidelineTable(
    guideline: BloodPressureGuideline,
    modifier: Modifier = Modifier,
) {
    // Keyed on guideline, so passing a different guideline object creates new derived state. An
    // empty status list leaves only the header row.
    val statuses by remember(guideline) { derivedStateOf { guideline.statuses } }
    // Read here in composition because the onSizeChanged callback further down is not a composable
    // scope, yet it needs density to turn pixels into dp.
    val density = LocalDensity.current
    // Width of the widest "or"/"and" label, shared by the header spacer and every row
    var connectorWidth by remember { mutableStateOf(0.dp) }

    // The clip comes before the background so the white fill stops at the 16dp corners, and the
    // border is drawn with the same rounded shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clipRounded(16.dp)
            .background(Color.White)
            .border(1.dp, AppColors.outline, roundedShape(16.dp)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF5F5F5)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Category, systolic and diastolic each have weight 1f, so each takes a third of the
            // width left after the connector spacer.
            Text(
                text = stringResource(ResourceIds.category),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                textAlign = TextAlign.Start,
                style = AppTypography.tableText,
            )

            // The label is built as the column name, a line break, and the unit in parentheses,
            // giving two lines; the 16sp line height keeps both lines compact.
            Text(
                text = stringResource(ResourceIds.systolic) + "\n(" + stringResource(ResourceIds.unit) + ")",
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(vertical = 12.dp),
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.tableText,
            )

            // This is 0dp on the first frame and widens once the connector labels below have been
            // measured, which triggers recomposition. The header's diastolic label then sits over
            // the rows' diastolic cells.
            Spacer(modifier = Modifier.width(connectorWidth))

            Text(
                text = stringResource(ResourceIds.diastolic) + "\n(" + stringResource(ResourceIds.unit) + ")",
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(vertical = 12.dp),
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.tableText,
            )
        }

        Column {
            // A divider is drawn only before rows after the first, so three statuses get two
            // dividers and none at the top or bottom.
            statuses.forEachIndexed { index, status ->
                if (index > 0) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(AppColors.outline),
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With maxLines set to 1, a name that is wider than its cell scrolls endlessly
                    // instead of wrapping. This keeps every row the same height.
                    Text(
                        text = stringResource(status.nameId),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 14.dp, top = 12.dp, end = 8.dp, bottom = 12.dp)
                            .basicMarquee(iterations = Int.MAX_VALUE),
                        maxLines = 1,
                        style = AppTypography.tableLabel,
                    )

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 10.dp, bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(status.sysConditionId),
                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = AppTypography.tableText,
                        )
                        // The bar fills the column width minus 14dp on each side. It is 4dp tall
                        // with 2dp rounded ends and is colored from status.indicatorColor.
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 14.dp)
                                .fillMaxWidth()
                                .height(4.dp)
                                .clipRounded(2.dp)
                                .background(Color(status.indicatorColor)),
                        )
                    }

                    // status.or chooses between the "or" and "and" strings. Kotlin's lowercase()
                    // uses the invariant locale, so the result does not depend on the device
                    // language.
                    val connector = if (status.or) {
                        stringResource(ResourceIds.or).lowercase()
                    } else {
                        stringResource(ResourceIds.and).lowercase()
                    }

                    Text(
                        text = connector,
                        modifier = Modifier
                            .onSizeChanged { size ->
                                val width = with(density) { size.width.toDp() }
                                // The width only grows. Because of widthIn(min = connectorWidth),
                                // a label never measures narrower than the stored value. For
                                // example, if "or" measures 14dp and "and" 24dp, connectorWidth
                                // ends at 24dp, and "or" is padded to 24dp and centered. The value
                                // is remembered without keys, so it is not reduced later if the
                                // strings become shorter.
                                if (width > connectorWidth) {
                                    connectorWidth = width
                                }
                            }
                            .widthIn(min = connectorWidth),
                        color = AppColors.secondaryText,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = AppTypography.tableLabel,
                    )

                    // This mirrors the systolic column with the diastolic condition and uses the
                    // same indicator color, so both bars of a row match.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 10.dp, bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(status.diaConditionId),
                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = AppTypography.tableText,
                        )
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 14.dp)
                                .fillMaxWidth()
                                .height(4.dp)
                                .clipRounded(2.dp)
                                .background(Color(status.indicatorColor)),
                        )
                    }
                }
            }
        }
    }
}
