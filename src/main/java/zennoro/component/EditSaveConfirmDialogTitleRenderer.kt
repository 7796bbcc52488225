/*
 * Draws the save confirmation dialog's title from a string resource in the display medium text
 * style, with no state or parameters.
 */
package zennoro.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R

object EditSaveConfirmDialogTitleRenderer {
    @Composable
    fun render() {
        Text(
            text = stringResource(id = R.string.edit_save_confirm_title),
            style = AppTypography.displayMediumStyle(),
        )
    }
}
