/*
 * Gathers the estimate sheet's title, body and footer lambdas in one place. The title needs a
 * BoxScope receiver, while the body and footer take none.
 */
package app.bloodsugar.input

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object EstimateBottomSheetComposables {
    val titleLambda: @Composable (BoxScope.() -> Unit) = EstimateTitleLambda.Instance
    val bodyLambda: @Composable (() -> Unit) = EstimateBodyTextLambda.Instance

    val footerLambda: @Composable (() -> Unit) = EstimateFooterTextLambda.Instance
}
