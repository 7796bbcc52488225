package app.reminder.layout

import androidx.compose.ui.graphics.Brush
import theme.AppColors

/** The fills of the reminder alarm screen's buttons. */
object ReminderGradients {
    /** The primary action's fill: the app's button gradient. */
    fun primary(): Brush = AppColors.buttonGradient()
}
