/*
 * Renders the reminder frequency card: a title, a tappable row showing the current frequency, and
 * a panel below it that changes with that frequency. Tapping the row sets a local Boolean state
 * that opens ReminderFrequencyBottomSheet, and dismissing the sheet clears it again. The card and
 * the sheet share the form passed in. The card reads frequency to pick its panel and edits
 * daysOfWeek or daysOfMonth in place when a day is tapped. Daily shows no panel, DayOfWeek shows
 * one cell per day from daysOfWeek(), and DayOfMonth shows a grid of days 1 to 31.
 */
package app.reminder.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.datetime.daysOfWeek
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.reminder.ReminderForm
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography
import app.util.LocalAppLocale
import app.util.stringIconDescResource
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ReminderFrequency
import java.time.format.TextStyle

/**
 * Alias for the Boolean state that tracks whether the frequency sheet is open; the private
 * extensions at the end give it read, expand and collapse helpers.
 */
typealias StatusesState = MutableState<Boolean>

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReminderFrequencyInput(
    inputState: ReminderForm,
    modifier: Modifier = Modifier
) {
    // Remembered across recompositions and starts as false, so the sheet stays hidden until the
    // row is tapped; this flag lives in this composable, not in the form.
    val expandedState: StatusesState = remember { mutableStateOf(false) }

    // Padding comes last, so the content sits inside it while the shadow, rounding and white
    // background cover the full card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1F),
                shape = roundedCornerShape(26.dp)
            )
            .rounded(26.dp)
            .background(color = Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(ResourceIds.frequencyTitle),
            color = Color.Black,
            style = AppTypography.labelLargeStyle()
        )

        // Clickable comes before the inner padding, so the whole 56dp pill, padding included,
        // opens the sheet; animateContentSize smooths size changes when the frequency title
        // changes.
        Row(
            modifier = Modifier
                .padding(top = 14.dp)
                .height(56.dp)
                .rounded(22.dp)
                .border(
                    width = 1.5.dp,
                    color = AppColors.outlineColor(),
                    shape = roundedCornerShape(22.dp)
                )
                .clickable { expandedState.expand() }
                .padding(start = 20.dp, end = 14.dp)
                .animateContentSize(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take the space left after the icon, and a long title is
            // cut to one line with an ellipsis.
            Text(
                text = stringResource(inputState.frequency.titleId),
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.captionStyle()
            )

            Icon(
                painter = painterResource(DrawableRes.expandIcon),
                contentDescription = stringIconDescResource(ResourceIds.expandDescription),
                modifier = Modifier.size(20.dp),
                tint = AppColors.cardColor()
            )
        }

        // Keyed on the form's frequency, so any change to it, including one made from the sheet,
        // animates between the panels below.
        AnimatedContent(
            targetState = inputState.frequency,
            label = ""
        ) { freq ->
            when (freq) {
                // Daily needs no day choice, so it renders nothing and the card ends at the header
                // row.
                ReminderFrequency.Daily -> {
                }

                ReminderFrequency.DayOfWeek -> {
                    Column {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 14.dp),
                            thickness = 1.dp,
                            color = AppColors.dividerColor()
                        )

                        // Each cell gets weight 1 and a 1:1 aspect ratio, so all days share the
                        // width equally as squares with 5dp gaps between them.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            // selected is read straight from the collection during composition, so
                            // the fill, border, text colour and text style all follow whether this
                            // day is in daysOfWeek.
                            daysOfWeek().forEach { day ->
                                val selected = inputState.daysOfWeek.contains(day)

                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .aspectRatio(1f)
                                        .clipRectangle()
                                        .background(
                                            color = if (selected)
                                                AppColors.selectedColor()
                                            else
                                                Color.White
                                        )
                                        .border(
                                            width = 1.5.dp,
                                            color = if (selected)
                                                AppColors.selectedColor()
                                            else
                                                AppColors.unselectedColor(),
                                            shape = CircleShape
                                        )
                                        .clickable {
                                            // remove returns false when the day was absent, so one
                                            // tap toggles: a selected day is removed, an
                                            // unselected one is added, and a day is never added
                                            // twice.
                                            if (!inputState.daysOfWeek.remove(day))
                                                inputState.daysOfWeek.add(day)
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Shows the day's short standalone name in the locale from
                                    // LocalAppLocale; selected days use white text and the title
                                    // medium style, the others black text and title small.
                                    Text(
                                        text = day.getDisplayName(TextStyle.SHORT_STANDALONE, LocalAppLocale.current),
                                        color = if (selected) Color.White else Color.Black,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = if (selected)
                                            AppTypography.titleMediumStyle()
                                        else
                                            AppTypography.titleSmallStyle()
                                    )
                                }
                            }
                        }

                        // With no weekday selected, the panel shows the empty-selection message
                        // under the row; here it is only a hint and does not stop anything.
                        if (inputState.daysOfWeek.isEmpty())
                            Text(
                                text = stringResource(ResourceIds.emptySelectionMessage),
                                modifier = Modifier.padding(top = 8.dp),
                                color = AppColors.successColor(),
                                style = AppTypography.titleSmallStyle()
                            )
                    }
                }

                ReminderFrequency.DayOfMonth -> {
                    Column {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 14.dp),
                            thickness = 1.dp,
                            color = AppColors.dividerColor()
                        )

                        // At most 7 cells fit in each row, so days 1 to 31 make four full rows of
                        // 7 and a fifth row holding 29, 30 and 31. Weight splits each row's width
                        // among its weighted items, so the last row's 3 days plus the 4 fillers
                        // total 7 like the others (31 = 4 × 7 + 3).
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            maxItemsInEachRow = 7
                        ) {
                            for (day in 1..31) {
                                // remember has no key, but the loop always runs the same 31
                                // iterations in the same order, so each slot stays tied to its
                                // day. derivedStateOf reruns contains when snapshot state it read
                                // changes.
                                val selected by remember {
                                    derivedStateOf {
                                        inputState.daysOfMonth.contains(day)
                                    }
                                }

                                // Padding goes first, so the 6dp ring around each cell is not
                                // clickable. Clipping to CircleShape before clickable and
                                // background keeps the ripple and the selected brush inside the
                                // circle.
                                Box(
                                    modifier = Modifier
                                        .padding(6.dp)
                                        .weight(1F)
                                        .aspectRatio(1f)
                                        .clip(CircleShape)
                                        .clickable {
                                            // Toggles on the derived selected value: a selected
                                            // day is removed, any other day is added.
                                            if (selected)
                                                inputState.daysOfMonth.remove(day)
                                            else
                                                inputState.daysOfMonth.add(day)
                                        }
                                        .background(
                                            brush = if (selected)
                                                AppColors.selectedBrush()
                                            else
                                                SolidColor(Color.Transparent)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = day.toString(),
                                        color = if (selected) Color.White else Color.Black,
                                        style = AppTypography.captionStyle()
                                    )
                                }
                            }

                            // Fillers so the last row's cells keep the same width
                            repeat(4) { Box(modifier = Modifier.weight(1F)) }
                        }

                        // Same empty-selection hint as the weekday panel, shown when daysOfMonth
                        // is empty.
                        if (inputState.daysOfMonth.isEmpty())
                            Text(
                                text = stringResource(ResourceIds.emptySelectionMessage),
                                modifier = Modifier.padding(top = 8.dp),
                                color = AppColors.successColor(),
                                style = AppTypography.titleSmallStyle()
                            )
                    }
                }
            }
        }
    }

    // Placed after the card's Column but in the same composable, so it receives the same form. Its
    // visibility comes from expandedState, and dismissing calls collapse to set the flag back to
    // false.
    ReminderFrequencyBottomSheet(
        visible = expandedState.isExpanded(),
        onDismissRequest = expandedState::collapse,
        reminderInputState = inputState
    )
}

/**
 * Reading value during composition makes ReminderFrequencyInput recompose when the flag changes,
 * which shows or hides the sheet.
 */
private fun StatusesState.isExpanded() = value

/**
 * The single writer for the flag; expand and collapse both go through it.
 */
private fun StatusesState.setExpanded(value: Boolean) {
    this.value = value
}

/**
 * Called from the header row's click handler to open the sheet.
 */
private fun StatusesState.expand() = setExpanded(true)

/**
 * Passed as the sheet's dismiss callback, so closing the sheet resets the flag and the next tap
 * can open it again.
 */
private fun StatusesState.collapse() = setExpanded(false)
