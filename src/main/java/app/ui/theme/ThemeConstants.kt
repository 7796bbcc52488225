/*
 * Gives many names to a small set of AppColors and AppTypography members, so several names share
 * one value: Primary, PrimaryColor and QuaternaryColor() all resolve to AppColors.primary. The
 * vals are fixed when the file is first used.
 */
package app.ui.theme

import theme.AppColors
import theme.AppTypography

// Palette and text-style names some screens import from this package.
val AccentColor = AppColors.accent
/**
 * messageFontFamily() is called once here and its result kept.
 */
val AppFontFamily = AppTypography.messageFontFamily()
val ButtonGradient = AppColors.buttonGradient()
val DividerColor = AppColors.dividerColor
val InactiveIconColor = AppColors.surfaceVariant
val InfoIconTint = AppColors.surfaceVariant
val Neutral5 = AppColors.surfaceVariant
val OutlineColor = AppColors.outline
val PopupBackground = AppColors.textSecondary
val Primary = AppColors.primary
val PrimaryColor = AppColors.primary
val PrimaryContainer = AppColors.selectedBackground
val ResultHeaderColor = AppColors.selectedBackground
val ScreenBackground = AppColors.background
val ScrollButtonBrush = AppColors.gradientStart
val SecondaryTextColor = AppColors.secondaryText
val SubTextColor = AppColors.secondaryText
val TableBorder = AppColors.border
val TableDivider = AppColors.dividerColor
val TextSecondary = AppColors.secondaryText
val ToolbarBackground = AppColors.background
/**
 * DividerColor and OutlineColor exist both as a val and as a function of the same name, each pair
 * returning the same colour.
 */
fun DividerColor() = AppColors.dividerColor
fun ErrorColor() = AppColors.errorColor()
fun OutlineColor() = AppColors.outline
fun QuaternaryColor() = AppColors.primary

val BodyTextStyle = AppTypography.captionStyle
val ButtonTextStyle = AppTypography.labelLargeStyle
val CardTitleTextStyle = AppTypography.headlineMediumStyle
val JostRegular10 = AppTypography.bodySmallStyle
val LabelTextStyle = AppTypography.labelSmallBoldStyle
val OptionTextStyle = AppTypography.labelSmallBoldStyle
fun DisplayMediumStyle() = AppTypography.displayMediumStyle
fun TitleLargeStyle() = AppTypography.largeTitleStyle
