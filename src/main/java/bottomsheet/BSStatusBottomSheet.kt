/*
 * Shows a reference table that gives, for every BloodSugarStatus entry, the bounds for HbA1c, two
 * FPG columns and OGTT, in whichever unit the app settings currently hold. BSStatusBottomSheet
 * only hosts the table inside BaseBottomSheet. BSStatusBottomSheetContent reads the unit as
 * Compose state, draws a header row, then draws one row per status with 1dp dividers between them.
 * Each bound is taken from the status in mg/dL, then converted and formatted per cell, so changing
 * the unit in settings redraws the table while the sheet stays open. The header and the body rows
 * use the same column weights, which keeps their cells aligned.
 */
package bottomsheet

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import app.monitor.AppSettingsState
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import theme.AppColors
import theme.AppTypography

/**
 * Visibility is not held here: the caller supplies visible and receives onDismissRequest, and both
 * pass unchanged to BaseBottomSheet.
 */
@Composable
fun BSStatusBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit
) {
    // The header slot is an empty lambda, and the content below adds no top padding of its own, so
    // the table starts directly under whatever BaseBottomSheet draws above its body.
    BaseBottomSheet(
        visible = visible,
        onDismissRequest = onDismissRequest,
        containerColor = Color.White,
        header = {},
    ) {
        BSStatusBottomSheetContent()
    }
}

/**
 * The opt-in covers basicMarquee, which several header sub-labels, the status titles and all bound
 * values use below, and which the foundation library marks experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BSStatusBottomSheetContent() {
    // A collectAsState call with no initial value needs a StateFlow, and this turns it into
    // Compose State. Because unit is a delegated property, every read of it below is a snapshot
    // read, including the reads inside derivedStateOf. A unit change in settings therefore updates
    // the header labels and recomputes every bound string.
    val unit by AppSettingsState.getUnitState().collectAsState()

    // The outer white column insets the table by 16dp at the start, end and bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
    ) {
        // The table frame uses one 16dp radius for both the rounding and the 1dp surfaceVariant
        // border, so the border follows the corners. The header row and then the status rows are
        // stacked inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .rounded(16.dp)
                .background(Color.White)
                .border(1.dp, AppColors.surfaceVariant(), roundedCornerShape(16.dp))
        ) {
            // Header row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF5F5F5))
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // The header cells have weights 1.4, 1, 1, 1 and 1, which total 5.4. This label
                // column therefore gets about 26% of the width and each measure column about
                // 18.5%. The status rows use the same weights, so the two sets must change
                // together or the columns will stop lining up.
                Text(
                    stringResource(ResourceIds.range_type),
                    modifier = Modifier
                        .weight(1.4f),
                    textAlign = TextAlign.Center,
                    style = AppTypography.labelLargeStyle()
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This is a literal heading, not a string resource, so it does not change with
                    // the locale.
                    Text(
                        text = "HbA1c",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelLargeStyle(),
                    )
                    // unit.unit is the label of the selected unit. The same label repeats under
                    // every measure heading, because every column is converted to that one unit.
                    Text(
                        text = unit.unit,
                        color = AppColors.textSecondary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelSmallBoldStyle()
                    )
                }
                // This first FPG heading pairs with the fpgPreMealBoundInMgdL cells in the rows.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "FPG",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelLargeStyle()
                    )
                    Text(
                        text = unit.unit,
                        color = AppColors.textSecondary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelSmallBoldStyle()
                    )
                    // basicMarquee with Int.MAX_VALUE iterations keeps scrolling this sub-label
                    // when it is wider than its narrow column, instead of cutting it off. The
                    // HbA1c and OGTT headings have no third line.
                    Text(
                        text = stringResource(ResourceIds.okt_before),
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        color = AppColors.textSecondary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelSmallBoldStyle()
                    )
                }
                // This second FPG heading pairs with the fpgPostMealBoundInMgdL cells in the rows.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "FPG",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelLargeStyle()
                    )
                    Text(
                        text = unit.unit,
                        color = AppColors.textSecondary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelSmallBoldStyle()
                    )
                    // This sub-label is the only thing that tells the second FPG heading apart
                    // from the first.
                    Text(
                        text = stringResource(ResourceIds.afterbreakfast),
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        color = AppColors.textSecondary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelSmallBoldStyle()
                    )
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The OGTT heading pairs with the ogttBoundInMgdL cells.
                    Text(
                        text = "OGTT",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelLargeStyle()
                    )
                    Text(
                        text = unit.unit,
                        color = AppColors.textSecondary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.labelSmallBoldStyle()
                    )
                }
            }

            // Status rows with dividers
            Column {
                // Rows follow the enum's declaration order, so reordering BloodSugarStatus
                // reorders the table. Index 0 gets no divider and every later row is preceded by a
                // 1dp surfaceVariant line, which gives N-1 dividers for N statuses.
                BloodSugarStatus.entries.forEachIndexed { index, status ->
                    if (index > 0) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(AppColors.surfaceVariant())
                        )
                    }

                    // Bounds are stored in mg/dL and converted to the selected unit
                    val hba1cBound by remember {
                        // remember has no keys, so this state is created once for each loop
                        // position. The entry list is fixed, so each position keeps the same
                        // status, and derivedStateOf reruns the conversion whenever the unit it
                        // reads changes. Because when is used as an expression over the enum, a
                        // new BloodSugarUnit value will not compile until all four of these blocks
                        // handle it.
                        derivedStateOf {
                            val bound = when (unit) {
                                BloodSugarUnit.MGDL -> status.hba1cBoundInMgdL
                                BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(status.hba1cBoundInMgdL)
                                BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(status.hba1cBoundInMgdL)
                            }
                            // The cell text is boundPrefix followed directly by the formatted
                            // number, with no space between them. String.format uses the default
                            // locale, so the decimal separator follows the device setting.
                            // formatPattern must accept the type of every branch: the mg/dL branch
                            // passes the stored field, and the other two branches pass a
                            // conversion result.
                            status.boundPrefix + String.format(unit.formatPattern, bound)
                        }
                    }
                    // This is the same conversion and formatting, applied to fpgPreMealBoundInMgdL
                    // for the first FPG column.
                    val fpgPreMealBound by remember {
                        derivedStateOf {
                            val bound = when (unit) {
                                BloodSugarUnit.MGDL -> status.fpgPreMealBoundInMgdL
                                BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(status.fpgPreMealBoundInMgdL)
                                BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(status.fpgPreMealBoundInMgdL)
                            }
                            status.boundPrefix + String.format(unit.formatPattern, bound)
                        }
                    }
                    // This is the same conversion and formatting, applied to
                    // fpgPostMealBoundInMgdL for the second FPG column.
                    val fpgPostMealBound by remember {
                        derivedStateOf {
                            val bound = when (unit) {
                                BloodSugarUnit.MGDL -> status.fpgPostMealBoundInMgdL
                                BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(status.fpgPostMealBoundInMgdL)
                                BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(status.fpgPostMealBoundInMgdL)
                            }
                            status.boundPrefix + String.format(unit.formatPattern, bound)
                        }
                    }
                    // This is the same conversion and formatting, applied to ogttBoundInMgdL for
                    // the OGTT column.
                    val ogttBound by remember {
                        derivedStateOf {
                            val bound = when (unit) {
                                BloodSugarUnit.MGDL -> status.ogttBoundInMgdL
                                BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(status.ogttBoundInMgdL)
                                BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(status.ogttBoundInMgdL)
                            }
                            status.boundPrefix + String.format(unit.formatPattern, bound)
                        }
                    }

                    // Cells in a status row are centred vertically, and their weights match the
                    // header so each bound sits under its heading.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // basicMarquee comes before padding, so the 20dp start inset is part of
                        // the scrolled content. It moves with a long title instead of staying
                        // fixed at the cell edge.
                        Text(
                            text = stringResource(status.titleId),
                            modifier = Modifier
                                .weight(1.4f)
                                .basicMarquee(iterations = Int.MAX_VALUE)
                                .padding(start = 20.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTypography.labelSmallBoldStyle()
                        )
                        // Each value cell stacks the bound text above a coloured bar, 4dp apart,
                        // with 10dp above and 16dp below. No fixed height is set, so these
                        // paddings and the content decide how tall the row is.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 10.dp, bottom = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Only the text scrolls when it is too wide for the cell. The bar
                            // below always keeps the cell's full width minus its inset.
                            Text(
                                text = hba1cBound,
                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = AppTypography.titleSmallStyle()
                            )
                            // The bar is 4dp tall, inset 14dp on each side and tinted with
                            // status.indicatorColor. All four cells in a row show the same colour,
                            // so the colour only changes from one status row to the next.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 14.dp)
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .rounded(2.dp)
                                    .background(Color(status.indicatorColor))
                            )
                        }
                        // The pre-meal FPG cell has the same layout as the HbA1c cell and shows
                        // fpgPreMealBound.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 10.dp, bottom = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = fpgPreMealBound,
                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = AppTypography.titleSmallStyle()
                            )
                            // This bar uses the same inset and status colour as the HbA1c bar.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 14.dp)
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .rounded(2.dp)
                                    .background(Color(status.indicatorColor))
                            )
                        }
                        // The post-meal FPG cell has the same layout and shows fpgPostMealBound.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 10.dp, bottom = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = fpgPostMealBound,
                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = AppTypography.titleSmallStyle()
                            )
                            // This bar uses the same inset and status colour as the other cells in
                            // the row.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 14.dp)
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .rounded(2.dp)
                                    .background(Color(status.indicatorColor))
                            )
                        }
                        // The OGTT cell is the last weighted column and shows ogttBound.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 10.dp, bottom = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = ogttBound,
                                modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = AppTypography.titleSmallStyle()
                            )
                            // This closing bar matches the others, which finishes the coloured
                            // band across all four measure cells of the row.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 14.dp)
                                    .fillMaxWidth()
                                    .height(4.dp)
                                    .rounded(2.dp)
                                    .background(Color(status.indicatorColor))
                            )
                        }
                    }
                }
            }
        }

    }
}
