/*
 * Draws the date picker action label as underlined text in the theme's onSurfaceColor and button
 * style. As a RowScope extension, it can only be called from a row scope, such as the stored
 * lambda used for button content.
 */
package app.ui.dialog2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import app.navigation.actions.ResourceIds
import theme.AppColors
import theme.AppTypography

internal data object DatePickerTextButtonContent {
    @Composable
    inline fun RowScope.drawContent(): Unit = Text(
        text = stringResource(ResourceIds.date_picker_action),
        color = AppColors.onSurfaceColor(),
        textDecoration = TextDecoration.Underline,
        style = AppTypography.buttonStyle(),
    )
}
