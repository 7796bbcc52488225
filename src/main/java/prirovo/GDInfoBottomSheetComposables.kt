package prirovo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.pritevik.bloodpressure.bloodsugartracking.R
import r0.b_2
import r0.f_2
import theme.AppTypography

object GDInfoBottomSheetComposables {

    /**
     * Runs with b_2 as receiver and draws only the localized title text in black.
     */
    val infoSheetContent: (@Composable b_2.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.gd_info_title),
            style = AppTypography.labelLargeStyle(),
            color = Color.Black
        )
    }

    /**
     * Draws the same GDInfoBottomSheetContent body as the private default, but with f_2 as
     * receiver.
     */
    val infoSheetTitleContent: (@Composable f_2.() -> Unit) = {
        GDInfoBottomSheetContent()
    }

    private val infoSheetDefaultContent: (@Composable () -> Unit) = {
        GDInfoBottomSheetContent()
    }
}
