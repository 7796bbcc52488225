/*
 * Clip and shape helpers built on rounded-corner and circle shapes.
 */
package app.ui.modifier

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp

/**
 * Clips to CircleShape, which gives fully rounded ends, or a circle on square content.
 */
fun Modifier.clipRectangle() = this.clip(CircleShape)
fun roundedCornerShape(radius: Dp): RoundedCornerShape = RoundedCornerShape(radius)
fun Modifier.rounded(radius: Dp): Modifier = clip(RoundedCornerShape(radius))
