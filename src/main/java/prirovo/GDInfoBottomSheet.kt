/*
 * Renders a bottom sheet holding a reference table of blood sugar thresholds: a label column
 * followed by Normal, GDM and DIP columns, with rows for fasting, one-hour and two-hour tests.
 * GDInfoBottomSheet only wires visibility and dismissal into BaseBottomSheet and supplies the
 * header text. GDInfoBottomSheetContent reads the blood sugar unit from AppSettingsState, converts
 * fixed mg/dL thresholds into that unit and formats each one with a comparison sign in front. Two
 * info icons in the header each keep a local flag that opens DetailsPopup, a tooltip bubble with a
 * drawn arrow, and clear that flag when the popup asks to be dismissed.
 */
package prirovo

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import app.R
import app.monitor.AppSettingsState
import app.ui.modifier.clipRectangle
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ui.theme.BodyTextStyle
import app.ui.theme.InfoIconTint
import app.ui.theme.LabelTextStyle
import app.ui.theme.PopupBackground
import app.ui.theme.TableBorder
import app.ui.theme.TableDivider
import app.util.dpToPx
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus

/**
 * Bottom sheet giải thích tiêu chuẩn chẩn đoán Đái tháo đường thai kỳ.
 */
@Composable
fun GDInfoBottomSheet(
    show: Boolean,
    onDismissRequest: () -> Unit,
) {
    // This function keeps no state of its own. show goes straight to BaseBottomSheet as visible
    // and dismissal is only forwarded, so the caller owns the visibility flag and must react to
    // onDismissRequest.
    BaseBottomSheet(
        visible = show,
        onDismissRequest = onDismissRequest,
        content = { GDInfoBottomSheetContent() },
        header = {
            Text(
                text = stringResource(R.string.gd_info_title),
                style = LabelTextStyle,
                color = Color.Black
            )
        },
    )
}

/**
 * Builds the table body. All threshold constants are in mg/dL, and each remember block below is
 * keyed on the unit or on a value derived from it. A unit change therefore rebuilds the strings,
 * while other recompositions reuse them.
 */
@Composable
internal fun GDInfoBottomSheetContent() {
    // collectAsState with no initial value is the StateFlow overload, so the current unit is
    // available on the first frame and any later change recomposes this function.
    val selectedUnit by AppSettingsState.bloodSugarUnit().collectAsState()

    // -- display strings in selected unit (thresholds in mg/dL) --
    val fastingNormal = remember(selectedUnit) {
        // The when has no else branch, so adding a unit to BloodSugarUnit stops this block and
        // every similar one below from compiling until a case is added. The MGDL branch uses the
        // constant unchanged; the other branches convert it through BloodSugar.
        val value = when (selectedUnit) {
            BloodSugarUnit.MGDL -> 92f
            BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(92f)
            BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(92f)
        }
        // The sign is glued in front of the unit's formatPattern and the whole string is used as
        // the format. The sign therefore appears literally, and the number follows the pattern's
        // precision; for example, a pattern of %.1f would give <92.0 for MGDL. String.format
        // without a Locale uses the device default, so the decimal separator may be a comma.
        String.format("<" + selectedUnit.formatPattern, value)
    }
    // The limit is kept as a number rather than a string because two labels are built from it, the
    // GDM cell with <= and the DIP cell with >, so both cells share one boundary value.
    val fastingLimit = remember(selectedUnit) {
        when (selectedUnit) {
            BloodSugarUnit.MGDL -> 125f
            BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(125f)
            BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(125f)
        }
    }
    // This block is keyed on the converted limit rather than on the unit. The unit's formatPattern
    // is read from the enclosing scope whenever the block runs.
    val fastingGdm = remember(fastingLimit) {
        String.format("<=" + selectedUnit.formatPattern, fastingLimit)
    }
    val fastingDip = remember(fastingLimit) {
        String.format(">" + selectedUnit.formatPattern, fastingLimit)
    }
    // The one-hour row has a single boundary, 180 in mg/dL. It is converted here with < for Normal
    // and again below with >= for GDM, so the two cells meet at the same number.
    val oneHourNormal = remember(selectedUnit) {
        val value = when (selectedUnit) {
            BloodSugarUnit.MGDL -> 180f
            BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(180f)
            BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(180f)
        }
        String.format("<" + selectedUnit.formatPattern, value)
    }
    // Because the sign is >=, a one-hour value of exactly 180 mg/dL counts as GDM and not as
    // Normal.
    val oneHourGdm = remember(selectedUnit) {
        val value = when (selectedUnit) {
            BloodSugarUnit.MGDL -> 180f
            BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(180f)
            BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(180f)
        }
        String.format(">=" + selectedUnit.formatPattern, value)
    }
    // In the two-hour row, Normal is below 153, and the GDM and DIP cells share a separate
    // boundary of 199. A reading of 170 mg/dL is not below 153 and is at most 199, so it falls in
    // the GDM column.
    val twoHourNormal = remember(selectedUnit) {
        val value = when (selectedUnit) {
            BloodSugarUnit.MGDL -> 153f
            BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(153f)
            BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(153f)
        }
        String.format("<" + selectedUnit.formatPattern, value)
    }
    val twoHourLimit = remember(selectedUnit) {
        when (selectedUnit) {
            BloodSugarUnit.MGDL -> 199f
            BloodSugarUnit.MMOL -> BloodSugar.convertMGDLToMMOL(199f)
            BloodSugarUnit.Percentage -> BloodSugar.convertMGDLToPercentage(199f)
        }
    }
    // This follows the same pattern as fastingGdm and fastingDip: the number is converted once and
    // both labels format it, so <= and > split the range with no gap and no overlap.
    val twoHourGdm = remember(twoHourLimit) {
        String.format("<=" + selectedUnit.formatPattern, twoHourLimit)
    }
    val twoHourDip = remember(twoHourLimit) {
        String.format(">" + selectedUnit.formatPattern, twoHourLimit)
    }

    // The outer Column draws a rounded frame with a 1dp border of the same 8dp shape. Rows are
    // separated by full-width TableBorder spacers and cells by 1dp TableDivider spacers, so the
    // three dividers in a row take 3dp and the four weight(1f) cells split the remaining width
    // equally.
    Column(
        modifier = Modifier
            .padding(start = 12.dp, end = 12.dp, bottom = 14.dp)
            .rounded(8.dp)
            .border(
                width = 1.dp,
                color = TableBorder,
                shape = roundedCornerShape(8.dp)
            )
    ) {
        // Table header
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .background(Color(0xFFF5F5F5))
        ) {
            // IntrinsicSize.Min on the row height lets every cell use fillMaxHeight to match the
            // tallest cell. This is what makes the vertical dividers run the full row height even
            // when a title wraps.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 14.dp, top = 10.dp, bottom = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The first column carries the row labels, start-aligned with 14dp padding,
                // matching the label cells of the data rows below.
                Text(
                    text = stringResource(R.string.gd_info_table_test),
                    style = LabelTextStyle,
                    color = Color.Black
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This header reads fullTitleId, while the GDM and DIP headers read titleId and
                // add an info icon beside it.
                Text(
                    text = stringResource(GDStatus.Normal.fullTitleId),
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                // Each status header repeats the selected unit's label in parentheses, so it
                // changes together with the converted numbers when the unit changes.
                Text(
                    text = "(" + selectedUnit.unit + ")",
                    style = BodyTextStyle,
                    color = Color.Black
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title and info icon sit in a nested Row, so the icon stays beside the title
                // while the unit label sits on its own line below.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(GDStatus.GDM.titleId),
                        style = BodyTextStyle,
                        color = Color.Black,
                        textAlign = TextAlign.Center
                    )
                    // The Box gives the popup its anchor. A Popup is placed relative to its parent
                    // layout, so DetailsPopup's alignment and offset are measured from this 20dp
                    // icon box rather than from the header cell.
                    Box {
                        // Each info icon keeps its own flag in its own scope, so the GDM and DIP
                        // popups open and close independently. Because remember is used rather
                        // than rememberSaveable, the flag resets after a configuration change.
                        var isGdmDetailsShown by remember { mutableStateOf(false) }
                        Icon(
                            painter = painterResource(R.drawable.ic_info),
                            contentDescription = stringResource(R.string.gd_info_details),
                            tint = InfoIconTint,
                            modifier = Modifier
                                .size(20.dp)
                                .rippleClickable(onClick = { isGdmDetailsShown = true })
                        )
                        // Tapping the icon sets the flag, and the popup's dismiss callback clears
                        // it; with default popup properties, a tap outside the popup triggers that
                        // callback. The popup is composed only while the flag is true.
                        if (isGdmDetailsShown) {
                            DetailsPopup(
                                show = isGdmDetailsShown,
                                onDismissRequest = { isGdmDetailsShown = false },
                                text = stringResource(R.string.gd_info_gdm_details)
                            )
                        }
                    }
                }
                Text(
                    text = "(" + selectedUnit.unit + ")",
                    style = BodyTextStyle,
                    color = Color.Black
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(GDStatus.DIP.titleId),
                        style = BodyTextStyle,
                        color = Color.Black,
                        textAlign = TextAlign.Center
                    )
                    Box {
                        // This mirrors the GDM icon above, with its own flag and the DIP details
                        // text.
                        var isDipDetailsShown by remember { mutableStateOf(false) }
                        Icon(
                            painter = painterResource(R.drawable.ic_info),
                            contentDescription = stringResource(R.string.gd_info_details),
                            tint = InfoIconTint,
                            modifier = Modifier
                                .size(20.dp)
                                .rippleClickable(onClick = { isDipDetailsShown = true })
                        )
                        if (isDipDetailsShown) {
                            DetailsPopup(
                                show = isDipDetailsShown,
                                onDismissRequest = { isDipDetailsShown = false },
                                text = stringResource(R.string.gd_info_dip_details)
                            )
                        }
                    }
                }
                Text(
                    text = "(" + selectedUnit.unit + ")",
                    style = BodyTextStyle,
                    color = Color.Black
                )
            }
        }

        // A full-width TableBorder line separates the header from the fasting row; the same spacer
        // separates each later pair of rows.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(TableBorder)
        )

        // Fasting row
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 14.dp, top = 10.dp, bottom = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = stringResource(R.string.gd_info_fasting_label),
                    style = BodyTextStyle,
                    color = Color.Black
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            // Each value cell stacks the formatted threshold over a 4dp colour bar taken from that
            // column's GDStatus indicationColor. The 14dp side padding makes the bar stop short of
            // the dividers.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = fastingNormal,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.Normal.indicationColor))
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With the 92 and 125 mg/dL constants, a fasting value of 100 is neither below 92
                // nor above 125, so it matches only this cell.
                Text(
                    text = fastingGdm,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.GDM.indicationColor))
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This cell uses > with the same converted limit, so a value exactly at the limit
                // belongs to the GDM cell and not to this one.
                Text(
                    text = fastingDip,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.DIP.indicationColor))
                )
            }
        }

        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(TableBorder)
        )

        // 1h row (no DIP value)
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 14.dp, top = 10.dp, bottom = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // maxLines = 1 combined with basicMarquee and effectively endless iterations keeps
                // a long label on one line and scrolls it when it overflows. The label therefore
                // does not grow the row taller than the value cells.
                Text(
                    text = stringResource(R.string.gd_info_fasting_1h_label),
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    style = BodyTextStyle,
                    color = Color.Black,
                    maxLines = 1
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = oneHourNormal,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.Normal.indicationColor))
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the >= label built from the same 180 mg/dL boundary that the Normal cell
                // to its left uses with <.
                Text(
                    text = oneHourGdm,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.GDM.indicationColor))
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            // This cell is empty but still takes weight(1f), fillMaxHeight and the divider before
            // it, so the one-hour row keeps the same four-column grid as the rows around it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
            }
        }

        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(TableBorder)
        )

        // 2h row
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 14.dp, top = 10.dp, bottom = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // This label uses the same one-line scrolling treatment as the one-hour label.
                Text(
                    text = stringResource(R.string.gd_info_fasting_2h_label),
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    style = BodyTextStyle,
                    color = Color.Black,
                    maxLines = 1
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = twoHourNormal,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.Normal.indicationColor))
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A two-hour reading of 199 mg/dL still matches this <= cell, while 200 moves to
                // the DIP cell on the right.
                Text(
                    text = twoHourGdm,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.GDM.indicationColor))
                )
            }
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(TableDivider)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(top = 10.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = twoHourDip,
                    style = BodyTextStyle,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
                // The DIP bar colour comes from GDStatus.DIP, as in the fasting row, so the bars
                // in each column share one colour down the table.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp)
                        .height(4.dp)
                        .clipRectangle()
                        .background(Color(GDStatus.DIP.indicationColor))
                )
            }
        }
    }
}

/**
 * Tooltip popup with an arrow pointing up at the anchor.
 */
@Composable
private fun DetailsPopup(
    show: Boolean,
    onDismissRequest: () -> Unit,
    text: String,
) {
    // When show is false nothing is composed, so the popup window is removed and its dismiss
    // callback can no longer fire.
    if (show) {
        // TopEnd places the popup's top-end corner on the anchor box's top-end corner. The offset
        // is converted with dpToPx because IntOffset is in pixels, and it moves the popup 20dp
        // right and 30dp down in a left-to-right layout. With the 20dp icon box, the arrow
        // therefore starts about 10dp below the icon's bottom edge.
        Popup(
            alignment = Alignment.TopEnd,
            offset = IntOffset(dpToPx(20.dp), dpToPx(30.dp)),
            onDismissRequest = onDismissRequest,
        ) {
            // The transparent column stacks the arrow above the bubble. Only those two are
            // painted, so the area beside the arrow shows whatever lies underneath.
            Column(modifier = Modifier.background(Color.Transparent)) {
                // The 12dp arrow is aligned to the popup's right edge and then shifted 25dp left.
                // Its right edge therefore ends up 25 - 20 = 5dp inside the icon's right edge, and
                // its centre 11dp inside, within 1dp of the 20dp icon's centre.
                Canvas(
                    modifier = Modifier
                        .size(12.dp)
                        .offset(x = -25.dp)
                        .align(Alignment.End)
                ) {
                    // The apex sits at the top centre and the base runs along the bottom, so the
                    // triangle points up at the icon. It is filled with PopupBackground so it
                    // reads as part of the bubble.
                    val path = Path()
                    path.moveTo(size.width / 2, 0f)
                    path.lineTo(size.width, size.height)
                    path.lineTo(0f, size.height)
                    path.close()
                    drawPath(path, color = PopupBackground)
                }
                // The bubble uses the same PopupBackground as the arrow. padding comes after
                // background in the chain, so the colour covers the padding and the bubble extends
                // 32dp wider and 28dp taller than the text.
                Text(
                    text = text,
                    style = LabelTextStyle,
                    color = Color.White,
                    modifier = Modifier
                        .rounded(16.dp)
                        .background(PopupBackground)
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                )
            }
        }
    }
}
