package app.settings.personal

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import theme.AppTypography
import r0.b_2

object GenderSheetComposables {

    /**
     * Kept as a lambda because stringResource only works during composition;
     * GenderSelectBottomSheet passes it as the sheet title.
     */
    val content: @Composable b_2.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.genderSheetTitle),
            color = Color.Black,
            style = AppTypography.bodyMediumStyle()
        )
    }

}
