/*
 * Draws a 44 dp clickable outline button with 16 dp rounded corners and a tinted 28 dp icon
 * centered inside.
 */
package app.ui.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors

@Composable
fun OutlineIconButton(
    @DrawableRes icon: Int,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderColor: Color = AppColors.borderColor,
) {
    // Size comes before shape, and the border reuses the same 16 dp radius. Clickable is applied
    // last, so the click area covers the whole sized box.
    Box(
        modifier = modifier
            .size(44.dp)
            .rounded(16.dp)
            .border(1.5.dp, borderColor, roundedCornerShape(16.dp))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // A null content description leaves the icon unlabeled for accessibility services.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = tint
        )
    }
}
