package app.gestational.dashboard

import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.navigation.actions.ResourceIds
import r0.b_2
import r0.f_2
import theme.AppTypography
import androidx.compose.runtime.Composable

/** Contains the composable lambdas used by the GD dashboard annotation bottom sheet. */
object GDAnnotationSheetComposables {

    /** Displayed at the top of the bottom sheet. */
    val annotationSheetTitleLambda: @Composable b_2.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.annotationSheetTitle),
            color = Color.Black,
            style = AppTypography.labelLargeStyle()
        )
    }

    /** Lists the status colors and the type icons together with their titles. */
    val annotationSheetBodyLambda: @Composable f_2.() -> Unit = {
        GDDashboardAnnotationBottomSheetContent()
    }
}
