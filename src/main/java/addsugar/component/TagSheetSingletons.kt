/*
 * Keeps one header lambda that forwards its BoxScope to TagSheetTitleLambda.renderTitle.
 */
package addsugar.component

import androidx.compose.foundation.layout.BoxScope

object TagSheetSingletons {
    val titleComposable: @androidx.compose.runtime.Composable BoxScope.() -> Unit =
        { TagSheetTitleLambda.renderTitle(this) }
}
