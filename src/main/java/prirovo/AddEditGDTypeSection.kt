/*
 * Draws a white card with a title and a single row of buttons, one for each GDType entry, so the
 * user can pick a type. Each button compares its entry with state.type when it is composed, and
 * that comparison decides its highlight. A tap writes the entry straight into the shared
 * SelveVanState and then calls onTypeSelected. Callers therefore see the new type on the state
 * object by the time the callback runs.
 */
package prirovo

import app.dalvirel.SelveVanState
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDType

@Composable
fun AddEditGDTypeSection(
    state: SelveVanState,
    modifier: Modifier = Modifier,
    onTypeSelected: () -> Unit = {}
) {
    // The shadow is applied before rounded and background so it follows the 26dp corners around
    // the card. Padding comes last, so it insets the title and the row, not the white fill.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.gd_add_title_type),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.bodyStyle(),
            color = Color.Black
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each entry gets weight 1f, so the buttons share the row width equally after the 14dp
            // gaps. For example, three entries in a 300dp row get (300 - 2 × 14) / 3 ≈ 90.7dp
            // each.
            GDType.entries.forEach { type ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp)
                        .rounded(18.dp)
                        // The selected type gets a thicker border and a filled background
                        .then(
                            if (type == state.type) {
                                Modifier
                                    .border(2.dp, AppColors.selectedBorder(), roundedCornerShape(18.dp))
                                    .background(AppColors.selectedBackground())
                            } else {
                                Modifier.border(1.5.dp, AppColors.unselectedBorder(), roundedCornerShape(18.dp))
                            }
                        )
                        .clickable {
                            // The new type is assigned before the callback is invoked, so
                            // onTypeSelected can already read the updated state.type.
                            state.type = type
                            onTypeSelected()
                        }
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // With maxLines = 1 and an endlessly repeating marquee, a title too long for
                    // its button scrolls sideways instead of wrapping, so every button stays 46dp
                    // tall.
                    Text(
                        text = stringResource(type.titleId),
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        color = Color.Black,
                        maxLines = 1,
                        style = AppTypography.captionStyle()
                    )
                }
            }
        }
    }
}
