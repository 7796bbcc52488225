package prirovo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.pritevik.bloodpressure.bloodsugartracking.R
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import theme.AppTypography

object GDInfoBottomSheetComposables {

    /**
     * Runs with BoxScope as receiver and draws only the localized title text in black.
     */
    val infoSheetContent: (@Composable BoxScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.gd_info_title),
            style = AppTypography.labelLargeStyle(),
            color = Color.Black
        )
    }

    /**
     * Draws the same GDInfoBottomSheetContent body as the private default, but with ColumnScope as
     * receiver.
     */
    val infoSheetTitleContent: (@Composable ColumnScope.() -> Unit) = {
        GDInfoBottomSheetContent()
    }

    private val infoSheetDefaultContent: (@Composable () -> Unit) = {
        GDInfoBottomSheetContent()
    }
}
