/*
 * Shows prescriptions under a horizontal row of filter chips. The selector writes the chosen type
 * into state held by PrescriptionList, and the lazy list below reads that state to pick which
 * slice to render. The blood sugar, blood pressure and remaining slices are built once per
 * prescriptions instance. The remaining items are grouped by typeAlternativeName and laid out
 * group after group. Each row passes its prescription to the click callback, which does nothing by
 * default.
 */
package prescriptionlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription

/**
 * Owns the selection state, so the caller supplies only the list. A new list instance recomputes
 * the filtered slices, while the chosen chip stays as it was.
 */
@Composable
fun PrescriptionList(
    prescriptions: List<Prescription>,
    modifier: Modifier = Modifier,
    onPrescriptionClick: (Prescription) -> Unit = { ignorePrescriptionClick(it) }
) {
    // This state is not keyed on prescriptions, so the selection survives list updates. The screen
    // opens on blood sugar rather than on the null "all" choice.
    val selectedType = remember { mutableStateOf<PrescriptionType?>(PrescriptionType.BloodSugar) }
    // Keyed on the list instance, so passing a new list reruns the filter. Recompositions with the
    // same instance reuse the earlier result.
    val sugarPrescriptions = remember(prescriptions) {
        mutableStateOf(prescriptions.filter { it.type == PrescriptionType.BloodSugar })
    }
    val pressurePrescriptions = remember(prescriptions) {
        mutableStateOf(prescriptions.filter { it.type == PrescriptionType.BloodPressure })
    }
    // Everything that is neither blood sugar nor blood pressure lands here, whatever its actual
    // type value.
    val otherPrescriptionGroups = remember(prescriptions) {
        val otherItems =
            prescriptions.filter { it.type != PrescriptionType.BloodPressure && it.type != PrescriptionType.BloodSugar }
        // groupBy keeps groups in the order their first member appears. For example, names A, B, A
        // give group A with two items, then group B.
        val groupedByAlternative = otherItems.groupBy { it.typeAlternativeName }
        mutableStateOf(groupedByAlternative.toList())
    }

    Column(modifier = modifier) {
        PrescriptionTypeSelector(
            type = selectedType.value,
            onTypeChange = { selectedType.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
        )

        // weight(1f) gives the list the height left over after the selector, so it scrolls inside
        // the column instead of growing it.
        LazyColumn(
            contentPadding = androidx.compose.foundation.layout.PaddingValues(bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.weight(1f)
        ) {
            when (selectedType.value) {
                null -> {
                    // The unfiltered case renders prescriptions in their incoming order. Keys are
                    // prescription ids, and the lazy list requires them to be unique among the
                    // rows shown together.
                    items(
                        count = prescriptions.size,
                        key = { index -> prescriptions[index].id }
                    ) { index ->
                        val prescription = prescriptions[index]
                        PrescriptionItemView(
                            prescription = prescription,
                            onClick = { onPrescriptionClick(prescription) }
                        )
                    }
                }

                PrescriptionType.BloodSugar -> {
                    items(
                        count = sugarPrescriptions.value.size,
                        key = { index -> sugarPrescriptions.value[index].id }
                    ) { index ->
                        val prescription = sugarPrescriptions.value[index]
                        PrescriptionItemView(
                            prescription = prescription,
                            onClick = { onPrescriptionClick(prescription) }
                        )
                    }
                }

                PrescriptionType.BloodPressure -> {
                    items(
                        count = pressurePrescriptions.value.size,
                        key = { index -> pressurePrescriptions.value[index].id }
                    ) { index ->
                        val prescription = pressurePrescriptions.value[index]
                        PrescriptionItemView(
                            prescription = prescription,
                            onClick = { onPrescriptionClick(prescription) }
                        )
                    }
                }

                PrescriptionType.Other -> {
                    // Each group appends its rows to the same lazy list, one group after another.
                    // Ids must therefore be unique across all groups, not just within one.
                    for ((key, groupItems) in otherPrescriptionGroups.value) {
                        items(
                            count = groupItems.size,
                            key = { index -> groupItems[index].id }
                        ) { index ->
                            val prescription = groupItems[index]
                            PrescriptionItemView(
                                prescription = prescription,
                                onClick = { onPrescriptionClick(prescription) }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun PrescriptionTypeSelector(
    type: PrescriptionType?,
    onTypeChange: (PrescriptionType?) -> Unit,
    modifier: Modifier = Modifier
) {
    // BoxWithConstraints exposes the available width, so the chip width can follow the screen
    // size.
    androidx.compose.foundation.layout.BoxWithConstraints {
        // This one value serves both as each chip's corner radius and as its inner horizontal
        // padding.
        val itemSpacing = 12f
        val itemHeight = 34f
        // The width is divided by 3.5; for example, 350 dp gives each chip a minimum of 100 dp.
        // That lets roughly three and a half chips fit across before the row has to scroll.
        val itemWidth = this.maxWidth.value / 3.5f

        Row(
            modifier = modifier
                .horizontalScroll(
                    state = androidx.compose.foundation.rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
        ) {
            // A null type selects every prescription.
            @Composable
            fun activeItem(title: String, typeToSelect: PrescriptionType?) {
                // Compares against the caller's current type, so only the chip matching that value
                // is highlighted, including null for "all".
                val isSelected = type == typeToSelect
                // A selected chip gets a thicker border and a filled background. clickable comes
                // after background and before padding, so the whole chip, padding included, reacts
                // to taps.
                Box(
                    modifier = Modifier
                        .widthIn(min = itemWidth.dp)
                        .height(itemHeight.dp)
                        .rounded(itemSpacing.dp)
                        .border(
                            width = if (isSelected) 1.5.dp else 1.dp,
                            color = if (isSelected) AppColors.selectedBorder() else AppColors.unselectedBorder(),
                            shape = roundedCornerShape(itemSpacing.dp)
                        )
                        .background(if (isSelected) AppColors.selectedBackground() else Color.Transparent)

                        .clickable { onTypeChange(typeToSelect) }
                        .padding(horizontal = itemSpacing.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        color = AppColors.textOnSurface(),
                        style = AppTypography.labelLargeStyle()
                    )
                }
            }

            // The order of these calls is the on-screen order, left to right.
            activeItem(stringResource(ResourceIds.prescriptionTypeAll), null)
            activeItem(stringResource(ResourceIds.prescriptionTypeBloodSugar), PrescriptionType.BloodSugar)
            activeItem(stringResource(ResourceIds.prescriptionTypeBloodPressure), PrescriptionType.BloodPressure)
            activeItem(stringResource(ResourceIds.prescriptionTypeOther), PrescriptionType.Other)
        }
    }
}

/**
 * Default click handler that discards the prescription, so callers that don't need clicks can
 * leave out the argument.
 */
private fun ignorePrescriptionClick(prescription: Prescription) = Unit
