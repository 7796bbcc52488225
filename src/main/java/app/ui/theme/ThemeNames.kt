/*
 * More aliases onto AppColors and AppTypography, plus fractionalRectShape, the clip behind
 * app.theme's horizontalRevealShape. Vals capture their value once when the file is first used,
 * while functions read it again on every call. textColor, captionStyle, headlineStyle,
 * labelLargeStyle and titleTextStyle exist both as a val and a function, each pair giving the same
 * member. fractionalRectShape builds its band from the current size on every layout: 0.25 to 0.75
 * on a shape 200 wide keeps x from 50 to 150.
 */
package app.ui.theme

import androidx.compose.ui.geometry.Rect
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import theme.AppColors
import theme.AppTypography

// Palette and text-style names some screens import from this package.
val actionColor = AppColors.primary
/**
 * borderColor reads AppColors.borderColor while outlineColor below reads AppColors.outline, two
 * separate members.
 */
val borderColor = AppColors.borderColor
val cardBorderColor = AppColors.selectedBorder
val disabledTextColor = AppColors.disabled
val dividerColor = AppColors.dividerColor
val iconColor = AppColors.iconColor
val iconTint = AppColors.iconTint
val inactiveColor = AppColors.disabled
val outlineColor = AppColors.outline
val primaryColor = AppColors.primary
val screenGradientStart = AppColors.lightGradientStart
val secondaryTextColor = AppColors.secondaryText
val surfaceVariant = AppColors.surfaceVariant
/**
 * tagBackgroundColor, actionColor, primaryColor and colorPrimary() all resolve to
 * AppColors.primary, so changing primary recolours each of them.
 */
val tagBackgroundColor = AppColors.primary
val textColor = AppColors.textPrimary
fun accentColor() = AppColors.accent
fun brandPrimary() = AppColors.brandPrimary
fun cardColor() = AppColors.cardColor
fun colorPrimary() = AppColors.primary
fun textColor() = AppColors.textPrimary
fun textSecondary() = AppColors.secondaryText

val bodySmallStyle = AppTypography.bodySmallStyle
val bodyTextStyle = AppTypography.captionStyle
val buttonTextStyle = AppTypography.labelLargeStyle
val captionStyle = AppTypography.captionStyle
val emptyTitleTextStyle = AppTypography.headlineMediumStyle
/**
 * headlineStyle and headlineTextStyle differ: the first is headlineStyle, the second
 * headlineSmallStyle.
 */
val headlineStyle = AppTypography.headlineStyle
val headlineTextStyle = AppTypography.headlineSmallStyle
val labelLargeStyle = AppTypography.labelLargeStyle
val labelTextStyle = AppTypography.labelSmallBoldStyle
val priceTextStyle = AppTypography.largeTitleStyle
val recordTimeTextStyle = AppTypography.titleSmallStyle
val recordTitleTextStyle = AppTypography.titleMediumStyle
val recordUnitTextStyle = AppTypography.titleSmallStyle
val recordValueTextStyle = AppTypography.displayLargeStyle
val statusTextStyle = AppTypography.titleMediumStyle
val subtitleStyle = AppTypography.labelSmallBoldStyle
val tagTextStyle = AppTypography.titleLargeStyle
val titleTextStyle = AppTypography.headlineMediumStyle
val unitLabelStyle = AppTypography.titleSmallStyle
val valueTextStyle = AppTypography.titleMediumStyle
fun appFontFamily() = AppTypography.messageFontFamily()
/**
 * appTextStyle and createTextStyle take the same arguments and call the same builder; colour
 * defaults to black.
 */
fun appTextStyle(size: Int, weight: Int, color: Color = Color.Black) = AppTypography.createTextStyle(size, weight, color)
fun createTextStyle(fontSize: Int, fontWeight: Int, color: Color = Color.Black) =
    AppTypography.createTextStyle(fontSize, fontWeight, color)
/**
 * The default line height is one and a half times the size, truncated: size 15 gives 22, size 14
 * gives 21.
 */
fun textStyle(size: Int, weight: Int, color: Color = Color.Black, lineHeight: Int = (size * 1.5f).toInt()) =
    AppTypography.createTextStyle(size, weight, color, lineHeight)
fun bodyStyle() = AppTypography.captionStyle
fun captionStyle() = AppTypography.captionStyle
fun displayMediumStyle() = AppTypography.displayMediumStyle
fun headlineStyle() = AppTypography.headlineStyle
fun labelLargeStyle() = AppTypography.labelLargeStyle
fun labelSmallBoldStyle() = AppTypography.labelSmallBoldStyle
fun labelSmallStyle() = AppTypography.labelSmallStyle
/**
 * The same small bold label style as labelSmallBoldStyle(), with no colour or underline added.
 */
fun linkTextStyle() = AppTypography.labelSmallBoldStyle
fun titleMediumStyle() = AppTypography.titleMediumStyle
fun titleSmallStyle() = AppTypography.titleSmallStyle
fun titleTextStyle() = AppTypography.headlineMediumStyle

/** Clips to the horizontal band from startFraction to endFraction of the width (a left-to-right reveal). */
fun fractionalRectShape(startFraction: Float, endFraction: Float): Shape = GenericShape { size, _ ->
    addRect(Rect(size.width * startFraction, 0f, size.width * endFraction, size.height))
}
