/*
 * Keeps an editable dosage in Compose snapshot state, so composables that read it recompose when
 * it changes. The current and initial amounts both start from the record's amount. The error and
 * validity are derived from the current amount and recompute only when it changes. The checked
 * flag starts false and is independent of the amounts.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import res.R

internal class DosageEditState(
    medicineDosage: MedicineDosageRecord
) {
    // UI Fields
    private val checked = mutableStateOf(false)

    private val initialAmount = mutableFloatStateOf(medicineDosage.amount)
    private val amount = mutableFloatStateOf(medicineDosage.amount)

    // Validation Error state
    private val amountError = derivedStateOf {
        when {
            // Zero or negative amounts, such as 0.0f or -1f, map to the invalid-amount string
            // resource. Any amount above zero gives null, so isValid is true.
            getAmount() <= 0.0f -> R.string.core_invalid_amount
            else -> null
        }
    }
    private val valid = derivedStateOf { getAmountError() == null }

    // Methods
    fun getAmount(): Float = amount.floatValue
    fun getInitialAmount(): Float = initialAmount.floatValue
    fun getChecked() = checked.value
    fun getAmountError(): Int? = amountError.value
    fun isValid() = valid.value
    fun setAmount(newAmount: Float) {
        amount.floatValue = newAmount
    }

    fun setInitialAmount(newInitialAmount: Float) {
        initialAmount.floatValue = newInitialAmount
    }

    fun setChecked(newChecked: Boolean) {
        checked.value = newChecked
    }
}
