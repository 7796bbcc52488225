/*
 * Draws a blurred stroke along a shape's outline after the content, as a glow or shadow.
 * outerShadow also clips out the shape's interior, so only the blur outside the outline shows.
 * shadow draws the whole blurred stroke, on both sides of the outline, over the content.
 */
package app.ui.modifier

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

fun Modifier.outerShadow(
    blurRadius: Dp,
    strokeWidth: Dp,
    color: Color,
    shape: Shape,
): Modifier = this
    .graphicsLayer { disableLayerClip() }
    .drawWithContent {
        drawOuterShadowContent(blurRadius, color, strokeWidth, shape)
    }

fun Modifier.shadow(
    blurRadius: Dp,
    strokeWidth: Dp,
    color: Color,
    shape: Shape,
): Modifier = this.drawWithContent {
    drawShadowContent(blurRadius, color, strokeWidth, shape)
}

private fun ContentDrawScope.drawOuterShadowContent(
    blurRadius: Dp,
    color: Color,
    strokeWidth: Dp,
    shape: Shape,
) {
    // The content is drawn first, so the shadow is painted on top of it.
    drawContent()
    drawIntoCanvas { canvas ->
        val paint = Paint().apply {
            asFrameworkPaint().apply {
                // BlurMaskFilter is set on the framework Paint. The blur radius and stroke width
                // are converted from dp to pixels with the current density.
                maskFilter = (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
                this.color = color.toArgb()
                this.style = android.graphics.Paint.Style.STROKE
                this.strokeWidth = strokeWidth.toPx()
            }
        }
        // The layout direction is fixed to Ltr, so shapes that mirror for RTL are always built
        // left to right.
        val outline = shape.createOutline(size, LayoutDirection.Ltr, Density(density))
        val shapePath = Path()
        shapePath.addOutline(outline)
        // ClipOp.Difference removes the shape's interior from the clip. This hides the inner half
        // of the centered stroke and its blur, and leaves the content uncovered.
        canvas.clipPath(shapePath, ClipOp.Difference)
        canvas.drawPath(shapePath, paint)
    }
}

private fun ContentDrawScope.drawShadowContent(
    blurRadius: Dp,
    color: Color,
    strokeWidth: Dp,
    shape: Shape,
) {
    drawContent()
    drawIntoCanvas { canvas ->
        val paint = Paint().apply {
            asFrameworkPaint().apply {
                maskFilter = (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
                this.color = color.toArgb()
                this.style = android.graphics.Paint.Style.STROKE
                this.strokeWidth = strokeWidth.toPx()
            }
        }
        val outline = shape.createOutline(size, LayoutDirection.Ltr, Density(density))
        val shapePath = Path()
        shapePath.addOutline(outline)
        // With no clip here, the blurred stroke spreads on both sides of the outline, across the
        // edge of the content.
        canvas.drawPath(shapePath, paint)
    }
}

/**
 * Sets clip to false so the layer does not crop drawing to its bounds.
 */
private fun GraphicsLayerScope.disableLayerClip() {
    clip = false
}
