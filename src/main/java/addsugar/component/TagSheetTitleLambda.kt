/*
 * Draws the tag sheet's title by looking up the chooseTagTitle string resource and showing it as
 * black text in the large label style; TagSheetSingletons' header lambda calls it.
 */
package addsugar.component

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.graphics.Color
import theme.AppTypography

object TagSheetTitleLambda {
    @androidx.compose.runtime.Composable
    fun renderTitle(scope: BoxScope) {
        val text = stringResource(ResourceIds.chooseTagTitle)
        Text(
            text = text,
            color = Color.Black,
            style = AppTypography.labelLargeStyle(),
        )
    }
}
