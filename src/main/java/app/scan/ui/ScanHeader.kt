/*
 * Draws one tab per ScanType value in a row, each with an equal share of the width, and highlights
 * the tab that matches scanType. Taps on other tabs go to onScanTypeSelected. The caller owns the
 * selection and must pass the new value back for the highlight to move.
 */
package app.scan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.modifier.roundedCorners
import app.ui.modifier.roundedIndicator
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.data.ScanType

@Composable
fun ScanHeader(
    modifier: Modifier = Modifier,
    scanType: ScanType = ScanType.Auto,
    onScanTypeSelected: (ScanType) -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically)
    {
        // Tabs follow enum declaration order. Since each Column takes weight 1f, adding a ScanType
        // adds a tab and narrows all the others.
        ScanType.values().forEach { type ->
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
            ) {
                // Padding comes after clickable, so the vertical padding is part of the tappable
                // area. basicMarquee scrolls a label only when it is wider than its tab, and
                // Int.MAX_VALUE iterations keep it scrolling.
                Text(
                    text = stringResource(type.display),
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedCorners(10.dp)
                        .clickable {
                            // Tapping the tab that is already selected does nothing, so the
                            // callback fires only on an actual change.
                            if (type != scanType) {
                                onScanTypeSelected(type)
                            }
                        }
                        .padding(vertical = 8.dp)
                        .basicMarquee(iterations = Int.MAX_VALUE),
                    color = if (scanType == type) Color.White else AppColors.colorTextSecondary,
                    textAlign = TextAlign.Center,
                    style = if (scanType == type) AppTypography.textEmphasis else AppTypography.textNormal,
                )
                // The Box stacks both spacers at its top start: a 1 dp divider that spans every
                // tab, with a 2 dp indicator over it that is white under the selected tab and
                // transparent elsewhere.
                Box {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(AppColors.colorSecondary)
                    )
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .roundedIndicator()
                            .background(if (scanType == type) Color.White else Color.Transparent)
                    )
                }
            }
        }
    }
}
