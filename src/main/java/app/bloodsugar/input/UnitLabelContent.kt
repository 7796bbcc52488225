/*
 * Draws a BloodSugarUnit's unit text in black body-large type. The unit dropdown in
 * BloodSugarConvertValueInput uses it as the label of each menu item.
 */
package app.bloodsugar.input

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

@Composable
fun UnitLabelContent
        (
    unit: BloodSugarUnit,
) {
    Text(
        text = unit.unit,
        modifier = Modifier,
        color = Color.Black,
        style = AppTypography.bodyLargeStyle()
    )
}
