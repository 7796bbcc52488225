/*
 * Each val here reads an AppColors colour once, at initialisation. Each function returns an
 * AppTypography style again on every call.
 */
package typography

import theme.AppColors
import theme.AppTypography

// Palette and text-style names some screens import from this package.
val DividerColor = AppColors.dividerColor
val IconTintColor = AppColors.iconTint
val PrimaryTextColor = AppColors.textPrimary
val SecondaryTextColor = AppColors.secondaryText
fun bodySmallStyle() = AppTypography.bodySmallStyle
fun headlineStyle() = AppTypography.headlineStyle
fun labelLargeStyle() = AppTypography.labelLargeStyle
fun labelMediumStyle() = AppTypography.labelMediumStyle
fun labelSmallStyle() = AppTypography.labelSmallStyle
