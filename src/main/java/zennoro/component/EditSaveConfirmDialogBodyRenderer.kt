/*
 * Renders the save confirmation message by filling the string resource with the current time and
 * the current date, with the date formatted for the locale from LocalLocale.
 */
package zennoro.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datetime.DateTimeFormats
import app.locale.LocalLocale
import theme.AppTypography
import app.util.formatTimeShort
import com.pritevik.bloodpressure.bloodsugartracking.R
import java.util.Date

object EditSaveConfirmDialogBodyRenderer {
    @Composable
    fun render() {
        // Date() is read again on each recomposition, so the values reflect when it last
        // recomposed; the time fills the first format argument and the date the second.
        val formattedTime = formatTimeShort(Date())
        val currentLocale = LocalLocale.current
        val dateFormat = DateTimeFormats.createMonthDayYearFormat(currentLocale)
        val formattedDate = dateFormat.format(Date())
        Text(
            text = stringResource(
                id = R.string.edit_save_confirm_message,
                formattedTime,
                formattedDate,
            ),
            style = AppTypography.captionStyle(),
        )
    }
}
