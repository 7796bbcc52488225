/*
 * Exposes two styles of the app typography as functions.
 */
package app.compose.value

import theme.AppTypography

fun headlineStyle() = AppTypography.headlineStyle
fun titleMediumStyle() = AppTypography.titleMediumStyle
