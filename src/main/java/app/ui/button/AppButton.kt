/*
 * Provides the app's clickable buttons as composables. BaseAppButton turns a shape, fill color,
 * optional border, minimum width and padding into one modifier chain on a centered Row, and hosts
 * whatever row content it is given. SimpleAppButton and SimpleOutlineAppButton pick defaults (a
 * filled primary button with white text, or a transparent one with a 1dp primary border and
 * primary text) and place an optional leading icon and a Text in that Row. AppButton wraps
 * SimpleAppButton and adds a fixed height only when one is given.
 */
package app.ui.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextStyle
import theme.AppColors
import theme.AppTypography

/**
 * Modifier order sets the hit area and the size. The caller's modifier sits outside everything, so
 * its size or offset covers the whole button. Clip comes before clickable and background, so the
 * click ripple and the fill stay inside the shape. defaultMinSize comes before the padding, so the
 * minimum width includes that padding. The 8dp horizontal padding stacks with contentPadding: a
 * contentPadding of 12dp horizontal gives 20dp on each side. When enabled is false, clicks are
 * ignored, but no color here changes with it.
 */
@Composable
fun BaseAppButton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(10.dp),
    containerColor: Color = AppColors.colorPrimary,
    border: BorderStroke? = null,
    minWidth: Dp = 50.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The border is drawn on top of the background, inside the clipped and clickable area
    val baseModifier = modifier
        .clip(shape)
        .clickable(
            enabled = enabled,
            onClick = { onClick() },
        )
        .background(containerColor)
        .then(
            border
                ?.let { Modifier.border(border, shape) }
                ?: Modifier,
        )
        .defaultMinSize(minWidth = minWidth)
        .padding(horizontal = 8.dp)
        .padding(contentPadding)
    // Children sit 4dp apart and are centered as a group. When minWidth makes the row wider than
    // its content, the extra space is split evenly on both sides.
    Row(
        modifier = baseModifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

@Composable
fun SimpleAppButton(
    text: String,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(10.dp),
    textStyle: TextStyle = AppTypography.buttonStyle(),
    textColor: Color = Color.White,
    containerColor: Color = AppColors.colorPrimary,
    border: BorderStroke? = null,
    minWidth: Dp = 50.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    enabled: Boolean = true,
    leadingIcon: @Composable () -> Unit = {},
    onClick: () -> Unit,
) {
    // The icon slot defaults to empty, so by default only the text shows. A given icon is placed
    // before the text, separated by the row's 4dp gap.
    BaseAppButton(
        modifier = modifier,
        shape = shape,
        containerColor = containerColor,
        border = border,
        minWidth = minWidth,
        contentPadding = contentPadding,
        enabled = enabled,
        onClick = onClick,
        content = {
            leadingIcon()
            Text(
                text = text,
                color = textColor,
                style = textStyle,
            )
        },
    )
}

@Composable
fun SimpleOutlineAppButton(
    text: String,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(10.dp),
    textStyle: TextStyle = AppTypography.outlineButtonStyle(),
    textColor: Color = AppColors.colorPrimary,
    containerColor: Color = Color.Transparent,
    border: BorderStroke? = BorderStroke(1.dp, AppColors.colorPrimary),
    minWidth: Dp = 50.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    enabled: Boolean = true,
    leadingIcon: @Composable () -> Unit = {},
    onClick: () -> Unit,
) {
    // Builds the same icon-then-text content as SimpleAppButton; only the default colors, border
    // and text style differ. A caller can therefore switch between the two looks through the
    // parameters alone.
    BaseAppButton(
        modifier = modifier,
        shape = shape,
        containerColor = containerColor,
        border = border,
        minWidth = minWidth,
        contentPadding = contentPadding,
        enabled = enabled,
        onClick = onClick,
        content = {
            leadingIcon()
            Text(
                text = text,
                color = textColor,
                style = textStyle,
            )
        },
    )
}

/** The look of an [AppButton]; the filled primary button is the one the screens use. */
enum class ButtonType { Primary }

/**
 * The filled button as the screens call it: [SimpleAppButton] at a fixed height when one is given.
 */
@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    type: ButtonType = ButtonType.Primary,
    shape: Shape = RoundedCornerShape(10.dp),
    border: BorderStroke? = null,
    height: Dp = Dp.Unspecified,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onClick: () -> Unit,
) = SimpleAppButton(
    text = text,
    modifier = if (height == Dp.Unspecified) modifier else modifier.height(height),
    shape = shape,
    border = border,
    contentPadding = contentPadding,
    onClick = onClick,
)
