/*
 * Draws the reminder list from the reminders passed in and keeps no state of its own: switching,
 * deleting and opening a reminder all leave through the callbacks, each bound by ReminderItem to
 * that row's reminder. Adding is the one action handled here, by navigating straight to the add
 * screen. Whether the list or the empty view shows also decides whether the bottom add button
 * appears.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.navigation2.navigateIfValid
import app.reminder.component.EmptyReminderView
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.compose.LocalNavController
import app.util.logEvent
import app.util.stringIconDescResource
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Reminder
import kotlinx.collections.immutable.ImmutableList
import theme.AppTypography

/**
 * The reminder list: each reminder with its times and repeat, a switch that turns it on or off
 * ([onSave]), a delete button ([onDelete]); a tap opens it for editing ([onNavigateToAddEdit]). The
 * add button and the empty view open the add screen.
 */
@Composable
fun showReminderScreen(
    reminders: ImmutableList<Reminder>,
    onNavigateToAddEdit: (Reminder) -> Unit = {},
    onSave: (Reminder) -> Unit = {},
    onDelete: (Reminder) -> Unit = {},
    goBack: () -> Unit = {},
) {
    val navController = LocalNavController.current
    // Shared by the bottom button and the empty view, so both entry points log the same click
    // event before navigating.
    val onAdd = {
        logEvent("reminder_scr_add_click")
        navController.navigateIfValid(ReminderFragmentDirections.newAddEditAction())
    }
    BaseScreen(
        topBar = {
            ui.component.topbar.BasicTopBarWithBackButton(
                title = stringResource(R.string.reminder_title),
                onBackClick = goBack,
            )
        },
        bottomBar = {
            Column {
                // Hidden when the list is empty because the empty view then offers its own add
                // action, so only one add control shows at a time; the banner below is shown
                // either way.
                if (reminders.isNotEmpty()) {
                    SimpleButton(
                        text = stringResource(R.string.add_reminder),
                        onClick = onAdd,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                    )
                }
                BaseBannerAdContent(AdsProvider.getBannerAll())
            }
        },
        backgroundColor = Color(0xFFF8FDFF),
    ) {
        if (reminders.isEmpty()) {
            EmptyReminderView(onAddReminderClick = onAdd)
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keys are reminder ids, so rows keep their identity as the list changes;
                // LazyColumn throws if two reminders share an id.
                items(reminders, key = { it.id }) { reminder ->
                    ReminderItem(
                        reminder = reminder,
                        onClick = { onNavigateToAddEdit(reminder) },
                        onToggle = { onSave(reminder) },
                        onDelete = { onDelete(reminder) },
                    )
                }
            }
        }
    }
}

/**
 * One reminder as a rounded white card; a tap on the card opens it, while the switch and the
 * delete button handle their own taps.
 */
@Composable
private fun ReminderItem(
    reminder: Reminder,
    onClick: () -> Unit,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
) {
    // Modifier order matters: clip comes before background and clickable so the fill and the
    // ripple get the rounded corners, and padding comes last so it sits inside the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Image(
            painter = painterResource(DrawableRes.reminderIcon),
            contentDescription = stringIconDescResource(ResourceIds.reminderIconDescription),
            modifier = Modifier.size(40.dp),
        )
        // Takes the width left by the icon, switch and delete button; timings are sorted before
        // formatting, e.g. [1260, 480] shows as "08:00  21:00".
        Column(modifier = Modifier.weight(1f)) {
            Text(text = reminder.title, style = AppTypography.labelLargeStyle, maxLines = 1)
            // Times are minutes of the day, e.g. 480 shows as 08:00.
            Text(
                text = reminder.timings.sorted().joinToString("  ") { "%02d:%02d".format(it / 60, it % 60) },
                style = AppTypography.captionStyle,
            )
            Text(text = stringResource(reminder.frequency.titleId), style = AppTypography.captionStyle)
        }
        // The new checked value is dropped and the unchanged reminder goes to onSave, so the
        // switch only moves once the caller supplies a reminder with enabled changed.
        Switch(checked = reminder.enabled, onCheckedChange = { onToggle() })
        IconButton(onClick = onDelete) {
            Icon(imageVector = Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
        }
    }
}
