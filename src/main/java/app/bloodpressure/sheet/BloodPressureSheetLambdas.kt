/*
 * Holds two composable slot lambdas for a blood-pressure sheet: a centered title drawn in BoxScope
 * and a body in ColumnScope that renders BPAnnotationBottomSheetContent.
 */
package app.bloodpressure.sheet

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R

object BloodPressureSheetLambdas {

    /**
     * Modifier.align can be called here only because the lambda's receiver is BoxScope, so the
     * caller must invoke it inside a Box.
     */
    val titleLambda: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.bloodpressure),
            style = AppTypography.headlineStyle(),
            modifier = Modifier.align(Alignment.Center),
            color = AppColors.brandPrimary(),
        )
    }

    val bodyLambda: @Composable ColumnScope.() -> Unit = {
        BPAnnotationBottomSheetContent()
    }
}
