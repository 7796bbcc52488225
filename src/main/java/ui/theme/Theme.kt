/*
 * Both vals read AppColors once, when the file initialises.
 */
package ui.theme

import theme.AppColors

val HeaderBackgroundColor = AppColors.selectedBackground
val ScrollButtonGradient = AppColors.gradientStart
