/*
 * Holds the header slot lambda that GenderSelectBottomSheet passes to BaseBottomSheet, which draws
 * the gender sheet title in black body-medium text within the header's BoxScope.
 */
package app.settings.personal

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import theme.AppTypography
import androidx.compose.foundation.layout.BoxScope

object GenderSheetComposables {

    val content: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.genderSheetTitle),
            color = Color.Black,
            style = AppTypography.bodyMediumStyle()
        )
    }

}
