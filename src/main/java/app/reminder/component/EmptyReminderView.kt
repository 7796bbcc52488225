/*
 * Shows a full-screen placeholder for when no reminders exist: an illustration, a centered message
 * and a button that passes its clicks to the caller's onAddReminderClick. The outer column spaces
 * its three children 28 dp apart and centers them as a group, so they stay in the middle of
 * whatever area the caller's modifier gives.
 */
package app.reminder.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButtonWithIcon
import com.pritevik.bloodpressure.bloodsugartracking.R
import theme.AppTypography

@Composable
fun EmptyReminderView(modifier: Modifier = Modifier, onAddReminderClick: () -> Unit) {
    // Pairing spacedBy with CenterVertically fixes the gaps and also centers the whole group
    // vertically; spacedBy alone would pin the group to the top.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(28.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description marks the image as decorative, so screen readers skip it.
        Image(
            painter = painterResource(R.drawable.img_empty_reminder),
            null,
            modifier = Modifier.size(100.dp)
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.empty_reminder_message),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = AppTypography.overlineStyle()
            )
        }
        // The button holds no state of its own, so the caller decides what adding a reminder does.
        SimpleButtonWithIcon(
            text = stringResource(R.string.add_reminder),
            icon = { Icon(Icons.Default.Add, contentDescription = null) },
            onClick = onAddReminderClick,
            modifier = Modifier,
            contentPadding = PaddingValues(horizontal = 32.dp)
        )
    }
}
