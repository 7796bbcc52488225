/*
 * Holds a header slot lambda for the age input sheet, which draws the sheet's title in black
 * body-medium text inside the BoxScope that a sheet header provides.
 */
package app.settings.personal

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import theme.AppTypography
import androidx.compose.foundation.layout.BoxScope

object AgeInputSheetComposables {

    val content: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.ageSheetTitle),
            color = Color.Black,
            style = AppTypography.bodyMediumStyle()
        )
    }

}
