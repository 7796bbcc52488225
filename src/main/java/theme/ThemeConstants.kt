/*
 * Top-level constants that copy values out of AppColors and AppTypography under further names, so
 * reading any of them first initializes those objects. Each one is a val holding an immutable
 * value, fixed from then on.
 */
package theme

// Palette and text-style names some screens import from this package.
val AccentColor = AppColors.accent
val ActionColor = AppColors.primary
val ActionTextColor = AppColors.primary
val AlertColor = AppColors.cardColor
val BloodPressureEucalyptusGreen = AppColors.Green
val BloodPressureSilverGray = AppColors.disabled
val CompleteColor = AppColors.Green
val ContentTextColor = AppColors.textPrimary
val DateTextColor = AppColors.surfaceVariant
val DividerColor = AppColors.dividerColor
val Grey200 = AppColors.SolidBorderColor
val Grey500 = AppColors.surfaceVariant
val IconColor = AppColors.iconColor
val IconTint = AppColors.iconTint
val LinkTextColor = AppColors.linkColor
/**
 * Read through pendingColor(), which returns tone14, the same color that SkippedColor and
 * BloodPressureSilverGray get via disabled.
 */
val PendingColor = AppColors.pendingColor()
val PendingIconColor = AppColors.surfaceVariant
val PrimaryColor = AppColors.primary
val PulseTextColor = AppColors.textSecondary
val SecondaryTextColor = AppColors.secondaryText
val SkippedColor = AppColors.disabled
val TopBarBackgroundColor = AppColors.background
val UnitTextColor = AppColors.surfaceVariant

/**
 * The text-style names alias shared TextStyle instances. For example, ActionTextStyle is
 * labelLargeStyle: size 15 at weight 500, with a line height of 22 (15 × 1.5 = 22.5, truncated).
 */
val ActionTextStyle = AppTypography.labelLargeStyle
val BodyTextStyle = AppTypography.captionStyle
val CaptionTextStyle = AppTypography.titleSmallStyle
val DateTextStyle = AppTypography.labelSmallBoldStyle
val FilterSelectedTextStyle = AppTypography.bodyMediumStyle
val FilterTextStyle = AppTypography.labelSmallBoldStyle
val LabelTextStyle = AppTypography.labelSmallBoldStyle
val TitleTextStyle = AppTypography.headlineMediumStyle
val TopBarTitleStyle = AppTypography.headlineSmallStyle
val UnitTextStyle = AppTypography.labelSmallBoldStyle
val ValueTextStyle = AppTypography.displayLargeStyle
