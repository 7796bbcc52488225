package app.ui.component

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppColors

/** A 1dp horizontal line in the given colour. */
@Composable
fun AppDivider(modifier: Modifier = Modifier, color: Color = AppColors.dividerColor) {
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = color)
}

/** The line between the rows of a list or sheet. */
@Composable
fun ItemDivider(modifier: Modifier = Modifier) {
    AppDivider(modifier = modifier, color = AppColors.dividerColor)
}

/** The line between the sections of a card. */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    AppDivider(modifier = modifier, color = AppColors.dividerColor)
}
