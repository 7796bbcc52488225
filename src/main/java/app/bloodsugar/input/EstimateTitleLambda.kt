/*
 * Holds the estimate title lambda, which draws its string in black title-large type. Because it is
 * typed with a BoxScope receiver, it can only run inside a Box, though it uses nothing from that
 * scope.
 */
package app.bloodsugar.input

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import theme.AppTypography
import app.resources.ids.R

object EstimateTitleLambda {

    val Instance: @Composable (BoxScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.estimate_title),
            color = Color.Black,
            style = AppTypography.titleLargeStyle()
        )
    }
}
