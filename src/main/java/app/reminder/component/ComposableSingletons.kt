/*
 * Holds a shared composable lambda that draws the reminder frequency title as black label text
 * centred in its enclosing box.
 */
package app.reminder.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import theme.AppTypography

/**
 * Because the lambda is a val on this object, every use of content refers to the same instance
 * rather than a newly built one.
 */
internal object ComposableSingletons {
  // Title shown at the top of the reminder frequency bottom sheet
  val content: @Composable BoxScope.() -> Unit = {
        Text(
            stringResource(ResourceIds.reminder_frequency_title),
            modifier = Modifier.align(Alignment.Center),
            color = Color.Black,
            style = AppTypography.labelLargeStyle()
    )}
}
