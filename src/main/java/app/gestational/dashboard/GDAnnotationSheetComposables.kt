package app.gestational.dashboard

import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import theme.AppTypography
import androidx.compose.runtime.Composable

/** Contains the composable lambdas used by the GD dashboard annotation bottom sheet. */
object GDAnnotationSheetComposables {

    /** Displayed at the top of the bottom sheet. */
    val annotationSheetTitleLambda: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.annotationSheetTitle),
            color = Color.Black,
            style = AppTypography.labelLargeStyle()
        )
    }

    /** Lists the status colors and the type icons together with their titles. */
    val annotationSheetBodyLambda: @Composable ColumnScope.() -> Unit = {
        GDDashboardAnnotationBottomSheetContent()
    }
}
