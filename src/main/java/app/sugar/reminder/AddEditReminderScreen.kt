/*
 * Builds the add or edit reminder screen around one caller-owned ReminderForm. The top bar's title
 * depends on form.isEdit(), and its back action logs an event before navigating up. The scrollable
 * body passes the same form to the time, frequency and options inputs, so edits made in one
 * section are visible to the others. The bottom bar reads form.isEnabled() to style and gate Save,
 * and calls form.reset() for Reset. Saving itself is left to the onSave callback.
 */
package app.sugar.reminder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.NavActions.Companion.navigateUpSafely
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.button.SimpleOutlineButton
import app.reminder.component.ReminderFrequencyInput
import app.reminder.component.ReminderOptionsInput
import app.reminder.component.ReminderTimeInput
import navigation.LocalNavController
import app.reminder.ReminderForm
import res.R
import theme.cardColor
import theme.gradientStart
import ui.component.topbar.BasicTopBarWithBackButton
import app.util.logEvent

/** The add/edit reminder screen; [onSave] runs when Save is pressed. */
@Composable
fun AddEditReminderScreen(form: ReminderForm, onSave: () -> Unit) = AddEditReminderScreenContent(form, onSave)

/**
 * The default no-op onSave lets the content be called without a save action; the public entry
 * point always passes one.
 */
@Composable
private fun AddEditReminderScreenContent(form: ReminderForm, onSave: () -> Unit = {}) {
    val navController = LocalNavController.current
    // BaseScreen takes separate slots for the top bar, the bottom bar and the content, so the
    // buttons stay fixed while the body scrolls.
    BaseScreen(topBar = {
        BasicTopBarWithBackButton(
            stringResource(if (form.isEdit()) R.string.edit_reminder else R.string.add_reminder),
            onBackClick = {
                logEvent("add_reminder_scr_back_click")
                navigateUpSafely(navController)
            })
    },
        bottomBar = {
            Column(modifier = Modifier) {
                // Both buttons use weight(1f), so each takes half of the row's width after the
                // 14dp gap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Reset logs an analytics event and then clears the shared form, which also
                    // changes what all three input sections show.
                    SimpleOutlineButton(stringResource(R.string.reset), onClick = {
                        logEvent("add_reminder_scr_reset_click")
                        form.reset()
                    }, modifier = Modifier.weight(1f))
                    // The brush follows the same isEnabled() check as the enabled flag, so a
                    // disabled Save is drawn flat in the card colour instead of with the gradient.
                    val gradientBrush = if (form.isEnabled()) {
                        gradientStart()
                    } else {
                        SolidColor(cardColor())
                    }
                    // Unlike Reset and Back, Save logs no event here, and onSave can only fire
                    // while the form reports itself enabled.
                    SimpleButton(
                        text = stringResource(R.string.save),
                        onClick = {
                            onSave()
                        },
                        modifier = Modifier.weight(1f),
                        enabled = form.isEnabled(),
                        brush = gradientBrush
                    )
                }

                // The banner sits below the button row inside the fixed bottom bar.
                BaseBannerAdContent(AdsProvider.getBannerAll())
            }
        },
        backgroundColor = Color(0xFFF8FDFF),
        content = {
            // Main content
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // weight(1f) gives this column a bounded height inside fillMaxSize, so
                // verticalScroll has a limit to scroll within.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // With spacedBy(16dp), the empty spacers at each end add a 16dp gap above the
                    // first input and below the last.
                    Spacer(Modifier)
                    ReminderTimeInput(form)
                    ReminderFrequencyInput(form)
                    ReminderOptionsInput(form)
                    Spacer(Modifier)
                }
            }
        })

}
