package zennoro.component

import androidx.compose.runtime.Composable
import form.PrescriptionTimeState

object PrescriptionFrequencyPickerRenderer {
    @Composable
    fun render() {
        // A new default PrescriptionTimeState is built on each recomposition, and hiding the sheet
        // does nothing.
        PrescriptionFrequencyBottomSheetContent(
            inputState = PrescriptionTimeState(),
            onSaveClick = ::noOp,
        )
    }

    private fun noOp() {
    }
}
