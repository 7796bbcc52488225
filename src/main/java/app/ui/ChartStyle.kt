package app.ui

import theme.AppColors
import theme.AppTypography

/** Colour and text style of chart axis labels. */
val chartLabelColor = AppColors.chartLabelColor()
val chartLabelTextStyle = AppTypography.titleSmallStyle
