/*
 * Defines two composable lambdas that draw underlined labels, one reading the cancel string and
 * one the confirm string, with the same color, decoration and typography. Only the string resource
 * differs between them.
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

object AppTimePickerComposables {

    /**
     * The RowScope receiver means this lambda can be passed directly as a Row-based content slot,
     * such as a Material button's content. The label is looked up when it is composed, so it
     * follows the current locale.
     */
    val firstButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(ResourceIds.cancelLabel),
            color = AppColors.textButton,
            textDecoration = TextDecoration.Underline,
            style = AppTypography.displayMediumStyle
        )
    }

    val secondButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(ResourceIds.confirmLabel),
            color = AppColors.textButton,
            textDecoration = TextDecoration.Underline,
            style = AppTypography.displayMediumStyle
        )
    }
}
