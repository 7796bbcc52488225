package addsugar.component

import r0.b_2

object TagSheetSingletons {
    /**
     * Held in an object, so every call passes the same lambda instance.
     */
    val titleComposable: @androidx.compose.runtime.Composable b_2.() -> Unit =
        { TagSheetTitleLambda.renderTitle(this) }
}
