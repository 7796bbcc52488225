package addsugar.component

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import r0.b_2
import theme.AppTypography
import i1.v0_2

object TagSheetTitleLambda {
    @androidx.compose.runtime.Composable
    fun renderTitle(scope: b_2) {
        // Uses the same colour and style as the section headings, so the sheet title matches them.
        val text = stringResource(ResourceIds.chooseTagTitle)
        Text(
            text = text,
            color = v0_2.b.a(),
            style = AppTypography.labelLargeStyle(),
        )
    }
}
