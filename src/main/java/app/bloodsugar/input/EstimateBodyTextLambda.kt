/*
 * Holds a single composable lambda that draws the estimate body string in black body-large type.
 * Callers that share it all get the same lambda instance.
 */
package app.bloodsugar.input

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import theme.AppTypography
import app.resources.ids.R

object EstimateBodyTextLambda {

    val Instance: @Composable (() -> Unit) = {

        Text(
            text = stringResource(R.string.estimate_body),
            color = Color.Black,
            style = AppTypography.bodyLargeStyle()
        )
    }
}
