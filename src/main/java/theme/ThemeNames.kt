/*
 * Gives screens in this package short names for colours and text styles by passing through values
 * and functions from AppColors and AppTypography; nothing here builds a colour or style of its
 * own. Many names share one source: AppColors.primary backs colorPrimary, colorTodayBorder,
 * highlightColor, primaryColor, tintColor and primaryColor(), so changing primary changes all of
 * them. The vals are read once, when this file's top-level properties are first initialised. The
 * functions read AppColors or AppTypography again on each call.
 */
package theme

import androidx.compose.ui.graphics.Color

// Palette and text-style names some screens import from this package.
val borderColor = AppColors.borderColor
/**
 * bodyTitle holds a colour, AppColors.textSecondary, and not a text style.
 */
val bodyTitle = AppColors.textSecondary
val colorMissed = AppColors.cardColor
val colorPrimary = AppColors.primary
val colorTaken = AppColors.Green
val colorTextSecondary = AppColors.colorTextSecondary
val colorTodayBorder = AppColors.primary
val disabledColor = AppColors.disabled
val dividerColor = AppColors.dividerColor
val headerBackgroundColor = AppColors.selectedBackground
val highlightColor = AppColors.primary
val primaryColor = AppColors.primary
/**
 * gradientStart is painted with background() as a brush in the prescription top bar, so
 * scrollButtonBrush holds a brush and not a Color.
 */
val scrollButtonBrush = AppColors.gradientStart
val secondaryTextColor = AppColors.secondaryText
val textColor = AppColors.textPrimary
val textPrimary = AppColors.textPrimary
val tintColor = AppColors.primary

fun accentColor() = AppColors.accent
fun cardColor() = AppColors.cardColor
fun colorBackgroundStart() = AppColors.lightGradientStart
fun gradientStart() = AppColors.gradientStart
/**
 * outlineColor() calls a function on AppColors, where most names here read a property.
 */
fun outlineColor() = AppColors.outlineColor()
fun primaryColor() = AppColors.primary
fun textPrimaryColor() = AppColors.textPrimary
fun topBarColor() = AppColors.background

val baseTextStyle = AppTypography.captionStyle
val body1 = AppTypography.captionStyle
val bodyStyle = AppTypography.captionStyle
val captionTextStyle = AppTypography.titleSmallStyle
val dashboardTextStyle = AppTypography.labelSmallBoldStyle
val heading5 = AppTypography.headlineSmallStyle
val labelTextStyle = AppTypography.labelSmallBoldStyle
val optionTextStyle = AppTypography.labelSmallBoldStyle
val subTitle2 = AppTypography.titleMediumStyle

/**
 * appTextStyle, textStyle and textStyleOf all forward the same three arguments to createTextStyle.
 * Only textStyleOf needs a colour; the other two default to Color.Black, so textStyle(16, 500)
 * asks for 16, 500 and black.
 */
fun appTextStyle(size: Int, weight: Int, color: Color = Color.Black) = AppTypography.createTextStyle(size, weight, color)
fun textStyle(size: Int, weight: Int, color: Color = Color.Black) = AppTypography.createTextStyle(size, weight, color)
fun textStyleOf(size: Int, weight: Int, color: Color) = AppTypography.createTextStyle(size, weight, color)
/**
 * No colour is passed, so the colour is whatever createTextStyle uses by default.
 */
fun headlineStyle(size: Int, weight: Int) = AppTypography.createTextStyle(size, weight)
fun bodyStyle() = AppTypography.captionStyle
fun bodyTextStyle() = AppTypography.captionStyle
/**
 * Size and weight go in as plain Ints: bold14() asks for size 14 at weight 700, and thin14() asks
 * for 14 at weight 100.
 */
fun bold14() = AppTypography.createTextStyle(14, 700)
/**
 * semiBold14() and regular16() return preset styles instead of building one, so their size and
 * weight come from bodyMediumStyle and captionStyle.
 */
fun semiBold14() = AppTypography.bodyMediumStyle
fun thin14() = AppTypography.createTextStyle(14, 100)
fun regular16() = AppTypography.captionStyle
fun captionStyle() = AppTypography.captionStyle
fun displayMediumStyle() = AppTypography.displayMediumStyle
fun getDateStyle() = AppTypography.labelSmallBoldStyle
fun getSelectedDateStyle() = AppTypography.bodyMediumStyle
fun getStyleTitleSmall() = AppTypography.titleSmallStyle
fun headlineSmallStyle() = AppTypography.headlineSmallStyle
fun labelLargeStyle() = AppTypography.labelLargeStyle
fun labelMediumStyle() = AppTypography.labelMediumStyle
fun labelSmallBoldStyle() = AppTypography.labelSmallBoldStyle
fun labelSmallStyle() = AppTypography.labelSmallStyle
fun primaryTextStyle() = AppTypography.titleMediumStyle
fun secondaryTextStyle() = AppTypography.titleSmallStyle
fun subtitle() = AppTypography.labelSmallBoldStyle
fun timeLabelStyle() = AppTypography.titleSmallStyle
fun titleMediumStyle() = AppTypography.titleMediumStyle
fun titleSmallStyle() = AppTypography.titleSmallStyle
fun titleStyle() = AppTypography.headlineSmallStyle
fun titleTextStyle() = AppTypography.headlineMediumStyle
