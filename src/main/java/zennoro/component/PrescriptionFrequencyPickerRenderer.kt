package zennoro.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import form.PrescriptionTimeState

object PrescriptionFrequencyPickerRenderer {
    @Composable
    fun render() {
        // A default PrescriptionTimeState is remembered across recompositions, and hiding the sheet
        // does nothing.
        PrescriptionFrequencyBottomSheetContent(
            inputState = remember { PrescriptionTimeState() },
            onSaveClick = ::noOp,
        )
    }

    private fun noOp() {
    }
}
