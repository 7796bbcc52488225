/*
 * Draws a 0.5 dp border in the theme border color around a shape. The radius overload builds a
 * rounded rectangle for that shape.
 */
package app.ui.modifier

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppColors

fun Modifier.componentBorder(
    shape: Shape,
): Modifier = this.border(
    width = 0.5f.dp,
    color = AppColors.borderColor,
    shape = shape,
)

fun Modifier.componentBorder(radius: Dp): Modifier =
    componentBorder(RoundedCornerShape(radius))
