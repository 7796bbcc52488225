package zennoro.component

import androidx.compose.runtime.Composable
import zennoro.state.PrescriptionTimeState

object PrescriptionFrequencyPickerRenderer {
    @Composable
    fun render() {
        // A new default PrescriptionTimeState is built on each recomposition, and hiding the sheet
        // does nothing.
        PrescriptionFrequencyBottomSheetContent(
            state = PrescriptionTimeState(),
            onHideSheet = ::noOp,
        )
    }

    private fun noOp() {
    }
}
