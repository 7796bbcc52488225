/*
 * Keeps one shared composable lambda that draws the date picker action label inside a button row.
 */
package app.ui.dialog2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object AppDatePickerDialogSingletons {
    val textButtonContent: @Composable RowScope.() -> Unit =
        { DatePickerTextButtonContent.run { drawContent() } }
}
