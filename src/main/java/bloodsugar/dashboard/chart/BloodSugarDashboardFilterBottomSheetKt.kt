/*
 * Shows a bottom sheet where the user picks at most one meal-timing filter and at most one
 * diabetes-status filter for the blood sugar dashboard, then hands both back through a callback.
 * The incoming filters seed two remembered draft states. Checkbox taps change only those drafts,
 * through the local toggle functions, and nothing reaches the caller until the apply button runs
 * applyAndDismiss. Closing with the icon button calls onDismissRequest alone, so the caller's
 * filters stay as they were. Each group stores a single enum value, so its two checkboxes act like
 * a radio pair that can also be left empty.
 */
package bloodsugar.dashboard.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import app.ui.button.SimpleAppButton
import app.ui.modifier.componentBorder
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import bottomsheet.BaseBottomSheet
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightStatusFilter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.SugarInsightTimeBaseFilter

/**
 * Reports choices only through onApply and visibility only through onDismissRequest; the caller
 * owns the applied filters and passes them back in as timebaseFilter and statusFilter.
 */
@Composable
fun BloodSugarDashboardFilterBottomSheet(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    timebaseFilter: SugarInsightTimeBaseFilter,
    statusFilter: SugarInsightStatusFilter,
    onApply: (SugarInsightTimeBaseFilter, SugarInsightStatusFilter) -> Unit,
) {
    // The drafts below are remembered inside the sheet's content lambda, so they last as long as
    // BaseBottomSheet keeps that content in composition.
    BaseBottomSheet(isVisible, onDismissRequest) {
        // remember has no keys, so timebaseFilter is read only when this state is first created; a
        // different value passed in while the state is still remembered does not replace the
        // draft.
        var selectedTimeBaseFilter by remember {
            mutableStateOf(
                timebaseFilter,
            )
        }
        // Same rule as the time-base draft: statusFilter seeds this value once, and later
        // parameter changes are not picked up while the state stays remembered.
        var selectedStatusFilter by remember {
            mutableStateOf(
                statusFilter,
            )
        }

        // Selecting the already selected option clears it back to None
        fun toggleBeforeMeal() {
            // The draft is one value, so choosing BeforeMeal while AfterMeal is held replaces it.
            // The transitions are AfterMeal -> BeforeMeal, BeforeMeal -> None and None ->
            // BeforeMeal.
            selectedTimeBaseFilter =
                if (selectedTimeBaseFilter == SugarInsightTimeBaseFilter.BeforeMeal) SugarInsightTimeBaseFilter.None else SugarInsightTimeBaseFilter.BeforeMeal
        }

        // Mirrors toggleBeforeMeal for AfterMeal; together the two functions keep at most one
        // time-base option checked.
        fun toggleAfterMeal() {
            selectedTimeBaseFilter =
                if (selectedTimeBaseFilter == SugarInsightTimeBaseFilter.AfterMeal) SugarInsightTimeBaseFilter.None else SugarInsightTimeBaseFilter.AfterMeal
        }

        // The status toggles follow the same pattern: from Diabetes a tap gives None, and from
        // NonDiabetes or None it gives Diabetes.
        fun toggleDiabetes() {
            selectedStatusFilter =
                if (selectedStatusFilter == SugarInsightStatusFilter.Diabetes) SugarInsightStatusFilter.None else SugarInsightStatusFilter.Diabetes
        }

        // Mirrors toggleDiabetes for NonDiabetes, so the status group never shows both boxes
        // checked.
        fun toggleNonDiabetes() {
            selectedStatusFilter =
                if (selectedStatusFilter == SugarInsightStatusFilter.NonDiabetes) SugarInsightStatusFilter.None else SugarInsightStatusFilter.NonDiabetes
        }

        // onApply runs before onDismissRequest so the caller receives the current drafts before it
        // is asked to hide the sheet.
        fun applyAndDismiss() {
            onApply(selectedTimeBaseFilter, selectedStatusFilter)
            onDismissRequest()
        }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is centered and the close icon pinned to the end inside one full-width
            // Box, so the title stays centered on the sheet whatever the icon's width.
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(ResourceIds.filter),
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.brandPrimary(),
                    style = AppTypography.labelMediumStyle(),
                )
                // Dismisses without calling onApply, so draft changes made since the sheet opened
                // are not passed to the caller.
                IconButton(
                    onClick = { onDismissRequest() },
                    modifier =
                        Modifier
                            .align(Alignment.CenterEnd)
                            .size(24.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                    )
                }
            }

            Divider(
                modifier = Modifier.padding(vertical = 12.dp),
                thickness = 0.5.dp,
                color = AppColors.dividerColor(),
            )

            // This column spaces the two filter cards and the apply button 12.dp apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // padding comes last in the chain, so it insets the content inside the background
                // and border instead of spacing the card from its neighbours.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .rounded(15.dp)
                            .background(AppColors.cardBackground())
                            .componentBorder(15.dp)
                            .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(
                        text = stringResource(ResourceIds.time_base),
                        color = Color(0xFF111827),
                        style = AppTypography.labelMediumStyle(),
                    )

                    // Each inner row gets weight(1f), so the two options split the width left
                    // after the 8.dp gap equally, and both cards line their options up in the same
                    // columns.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // checked is derived from the draft rather than stored separately.
                            // onCheckedChange ignores the Boolean it receives, so toggleBeforeMeal
                            // decides the next value from the current draft.
                            Checkbox(
                                checked = selectedTimeBaseFilter == SugarInsightTimeBaseFilter.BeforeMeal,
                                onCheckedChange = { toggleBeforeMeal() },
                                modifier = Modifier.size(20.dp),
                                colors =
                                    CheckboxDefaults.colors(
                                        checkedColor = AppColors.radioSelected(),
                                        uncheckedColor = Color(0xFFD1D5DB),
                                        checkmarkColor = Color.White,
                                    ),
                            )
                            Text(
                                text = stringResource(ResourceIds.before_meal),
                                style = AppTypography.captionStyle(),
                            )
                        }

                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Reads the same draft as the before-meal box. After toggleAfterMeal
                            // sets AfterMeal, this box shows checked and the other shows unchecked
                            // on the next recomposition.
                            Checkbox(
                                checked = selectedTimeBaseFilter == SugarInsightTimeBaseFilter.AfterMeal,
                                onCheckedChange = { toggleAfterMeal() },
                                modifier = Modifier.size(20.dp),
                                colors =
                                    CheckboxDefaults.colors(
                                        checkedColor = AppColors.radioSelected(),
                                        uncheckedColor = Color(0xFFD1D5DB),
                                        checkmarkColor = Color.White,
                                    ),
                            )

                            Text(
                                text = stringResource(ResourceIds.after_meal),
                                style = AppTypography.captionStyle(),
                            )
                        }
                    }
                }

                // Uses the same card layout as the time-base card, bound to the status draft
                // instead.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .rounded(15.dp)
                            .background(AppColors.cardBackground())
                            .componentBorder(15.dp)
                            .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(
                        text = stringResource(ResourceIds.status),
                        color = Color(0xFF111827),
                        style = AppTypography.labelMediumStyle(),
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Checked only when the status draft is exactly Diabetes; with None,
                            // both status boxes show unchecked.
                            Checkbox(
                                checked = selectedStatusFilter == SugarInsightStatusFilter.Diabetes,
                                onCheckedChange = { toggleDiabetes() },
                                modifier = Modifier.size(20.dp),
                                colors =
                                    CheckboxDefaults.colors(
                                        checkedColor = AppColors.radioSelected(),
                                        uncheckedColor = Color(0xFFD1D5DB),
                                        checkmarkColor = Color.White,
                                    ),
                            )

                            Text(
                                text = stringResource(ResourceIds.diabetes),
                                style = AppTypography.captionStyle(),
                            )
                        }

                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Tapping here while Diabetes is checked moves the draft straight to
                            // NonDiabetes, so the other box unchecks without a separate step.
                            Checkbox(
                                checked = selectedStatusFilter == SugarInsightStatusFilter.NonDiabetes,
                                onCheckedChange = { toggleNonDiabetes() },
                                modifier = Modifier.size(20.dp),
                                colors =
                                    CheckboxDefaults.colors(
                                        checkedColor = AppColors.radioSelected(),
                                        uncheckedColor = Color(0xFFD1D5DB),
                                        checkmarkColor = Color.White,
                                    ),
                            )

                            Text(
                                text = stringResource(ResourceIds.non_diabetes),
                                style = AppTypography.captionStyle(),
                            )
                        }
                    }
                }

                // The only path that delivers the drafts to the caller. Tapping it with both
                // drafts at None still calls onApply, passing two None values.
                SimpleAppButton(
                    text = stringResource(ResourceIds.apply),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { applyAndDismiss() },
                )
            }
        }
    }
}
