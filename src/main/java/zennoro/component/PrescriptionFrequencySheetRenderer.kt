/*
 * Resolves the prescription frequency string resource within a ColumnScope and emits no UI, so
 * calling it adds no visible content.
 */
package zennoro.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pritevik.bloodpressure.bloodsugartracking.R

object PrescriptionFrequencySheetRenderer {
    @Composable
    fun render(scope: ColumnScope) {
        // The resolved text is not used
        stringResource(id = R.string.prescription_frequency)
    }
}
