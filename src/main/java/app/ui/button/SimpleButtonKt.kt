/*
 * Four composable buttons share one recipe: a 60dp-tall container with 24dp rounding, a tap that
 * calls onClick, and a centered label in the shared label style. The filled variants paint a brush
 * behind the content. The outline variants draw a 2dp border instead and have no fill. The icon
 * variants use a Row in place of the Box, so the icon slot comes before the text. Each one starts
 * from the caller's modifier and adds the fixed height, shape and click handling after it.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography

@Composable
public fun SimpleButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    brush: Brush = AppColors.gradientStart(),
    color: Color = Color.White
) {
    // enabled only reaches clickable, so a disabled button ignores taps but keeps the same brush
    // and text color.
    Box(
        modifier = modifier
            .height(60.dp)
            .rounded(24.dp)
            .clickable(enabled = enabled) { onClick.invoke() }
            .background(brush = brush),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = color,
            style = AppTypography.labelSmallStyle()
        )
    }
}

@Composable
public fun SimpleButtonWithIcon(
    text: String,
    icon: @Composable () -> Unit = {},
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    brush: Brush = AppColors.gradientStart(),
    color: Color = Color.White,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // contentPadding comes after background in the chain, so the gradient fills the whole 60dp
    // area while only the icon and text are inset.
    Row(
        modifier = modifier
            .height(60.dp)
            .rounded(24.dp)
            .clickable(enabled = enabled) { onClick.invoke() }
            .background(brush = brush)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The default empty icon emits no child, so no 8dp gap is added and the text alone sits
        // centered.
        icon.invoke()
        Text(
            text = text,
            color = color,
            style = AppTypography.labelSmallStyle()
        )
    }
}

@Composable
public fun SimpleOutlineButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    borderColor: Color = AppColors.outlineColor(),
    color: Color = Color.Black
) {
    // The border reuses the 24dp corner radius given to rounded, so the outline follows the same
    // corner curve as the button's shape.
    Box(
        modifier = modifier
            .height(60.dp)
            .rounded(24.dp)
            .border(2.dp, borderColor, 24.dp.roundedCornerShape)
            .clickable(enabled = enabled) { onClick.invoke() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = color,
            style = AppTypography.labelSmallStyle()
        )
    }
}

@Composable
public fun SimpleOutlineButtonWithIcon(
    text: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    borderColor: Color = AppColors.outlineColor(),
    color: Color = Color.Black
) {
    Row(
        modifier = modifier
            .height(60.dp)
            .rounded(24.dp)
            .border(2.dp, borderColor, 24.dp.roundedCornerShape)
            .clickable(enabled = enabled) { onClick.invoke() },
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Unlike the filled icon variant, icon has no default here, so every caller must supply
        // one.
        icon.invoke()
        Text(
            text = text,
            color = color,
            style = AppTypography.labelSmallStyle()
        )
    }
}
