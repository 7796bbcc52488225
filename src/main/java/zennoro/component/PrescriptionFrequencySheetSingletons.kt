/*
 * Keeps composable lambdas as fields of an object so that getSheetContent returns the same
 * ColumnScope lambda on every call.
 */
package zennoro.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object PrescriptionFrequencySheetSingletons {
    private val pickerContent: @Composable () -> Unit = {
        PrescriptionFrequencyPickerRenderer.render()
    }

    /**
     * Inside this lambda, this is the caller's ColumnScope, which is passed on to the renderer.
     */
    private val sheetContent: @Composable ColumnScope.() -> Unit = {
        PrescriptionFrequencySheetRenderer.render(this)
    }

    fun getSheetContent(): @Composable ColumnScope.() -> Unit = sheetContent
}
