/*
 * Supplies fixed composable lambdas for the edit-medicine dialog: a text-field decorator that
 * places any inner field in a bordered, centred box, and a private content lambda that shows the
 * dialog already open with sample data. Each lambda only forwards to a function on a private
 * object, so every caller reads the same lambda instance held by this singleton.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.sugar.samples.MedicineSampleData
import app.ui.modifier.componentBorder

object EditMedicineDialogSingletons {

    /**
     * The caller passes the field's inner text composable, and renderTextField draws it inside the
     * decorated box.
     */
    val textFieldDecorator: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
        EditMedicineDialogTextFieldDecorator.renderTextField(innerTextField)
    }

    private val contentLambda: @Composable () -> Unit = {
        EditMedicineDialogContent.renderContent()
    }

    private object EditMedicineDialogContent {
        @Composable
        fun renderContent() {
            // Dismissal does nothing here, and index 0 of both sample lists must exist or this
            // call throws.
            showEditMedicineDialog(
                showEditMedicineDialog = true,
                onDialogDismissed = { },
                selectedMedicine = MedicineSampleData.medicineRecords[0],
                selectedDosage = MedicineSampleData.dosageRecords[0],
            )
        }
    }

    private object EditMedicineDialogTextFieldDecorator {
        @Composable
        fun renderTextField(innerTextField: @Composable () -> Unit) {
            // The 32dp minimum height and width keep short or empty input at a usable size, and
            // the padding comes after componentBorder in the chain, so it adds space inside the
            // border.
            Box(
                Modifier
                    .componentBorder(cornerRadius = 5.dp)
                    .heightIn(min = 32.dp)
                    .widthIn(min = 32.dp)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                innerTextField()
            }
        }
    }
}
