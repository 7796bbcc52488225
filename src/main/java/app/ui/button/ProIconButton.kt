/*
 * Paints a pro badge bitmap larger than its 58 by 43 dp button. A transparent spacer that fills
 * the button receives the clicks.
 */
package app.ui.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.ui.modifier.clipRectangle

/**
 * The drawn size exceeds the button by 10 dp in width and 19 dp in height.
 */
private val drawWidth = 68.dp
private val drawHeight = 62.dp
private val buttonWidth = 58.dp
private val buttonHeight = 43.dp

@Composable
fun ProIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val badge = ImageBitmap.imageResource(DrawableRes.proBadge)
    // drawBehind does not clip to the box, so the badge overflow stays visible while layout
    // reserves only the button size.
    Box(
        modifier = modifier
            .width(buttonWidth).height(buttonHeight)
            .drawBehind { drawIconBadge(badge) },
    ) {
        // Only the button bounds take clicks, not the badge overflow.
        Spacer(
            modifier = Modifier
                .matchParentSize()
                .clipRectangle()
                .clickable { onClick() }
        )
    }
}

// The badge is taller than the button and extends above its top edge.
private fun DrawScope.drawIconBadge(image: ImageBitmap) {
    // With x at 0, the extra 10 dp spills to the right. A y of -(62 - 43) = -19 dp aligns the
    // image's bottom with the button's bottom.
    drawImage(
        image = image,
        dstOffset = IntOffset(
            x = 0,
            y = -(drawHeight - buttonHeight).roundToPx()
        ),
        dstSize = IntSize(
            width = drawWidth.roundToPx(),
            height = drawHeight.roundToPx()
        )
    )
}
