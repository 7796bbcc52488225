/*
 * Forwards colours, text styles, the theme wrapper and a reveal shape to theme.AppColors,
 * theme.AppTypography and app.ui.theme. The vals are computed once, when the file is first used;
 * the functions read their source again on each call.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppColors
import theme.AppTypography

// Theme names some screens import from this package; the values are theme.AppColors / AppTypography.
@Composable
fun AppTheme(content: @Composable () -> Unit) = theme.AppTheme(content)

val BorderColor = AppColors.borderColor
val ChartLabelColor = AppColors.chartLabelColor()
val GrayTextColor = AppColors.secondaryText
val LineColor = AppColors.dividerColor
val colorPrimary = AppColors.primary
val outlineColor = AppColors.outlineColor()
fun textTertiary() = AppColors.textTertiary

val BaseTextStyle = AppTypography.captionStyle
val ChartLabelTextStyle = AppTypography.titleSmallStyle
val benefitTextStyle = AppTypography.labelSmallBoldStyle
val bodyTextStyle = AppTypography.captionStyle
fun regularTextStyle() = AppTypography.labelSmallBoldStyle
fun appTextStyle(size: Int, weight: Int, color: Color = Color.Black) = AppTypography.createTextStyle(size, weight, color)

/**
 * progress is the end fraction, not a width: start 0.2 with progress 0.5 clips to the band from
 * 20% to 50% of the width.
 */
fun horizontalRevealShape(start: Float, progress: Float) = app.ui.theme.fractionalRectShape(start, progress)
