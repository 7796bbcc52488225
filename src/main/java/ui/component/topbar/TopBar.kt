/*
 * Provides shared top-bar scaffolding. BaseTopBar stacks a spacer the height of the status bar
 * above the caller's content in a Column, so every bar built on it starts below the system status
 * bar. BasicTopBarWithBackButton builds on BaseTopBar with a 56dp box that holds a back button at
 * the start, a centered one-line title, and an optional trailing slot at the end.
 */
package ui.component.topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.ui.button.OutlineIconButton
import app.ui.insets.statusBarHeight
import theme.AppColors
import app.compose.value.titleMediumStyle

@Composable
fun BaseTopBar(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(modifier = modifier) {
        // Reserves the space at the top of the bar
        Spacer(
            modifier = Modifier.fillMaxWidth().statusBarHeight()
        )
        // Content is emitted after the spacer, so the Column places it directly below the reserved
        // status-bar area.
        content()
    }

}

@Composable
fun BasicTopBarWithBackButton(
    title: String,
    onBackClick: () -> Unit,
    content: @Composable () -> Unit = {}
) {
    BaseTopBar {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            OutlineIconButton(
                icon = R.drawable.ic_back,
                tint = AppColors.colorSecondary,
                onClick = onBackClick, modifier = Modifier.align(Alignment.CenterStart).padding(start = 16.dp)
            )
            // The title is centered on the full width of the box, not in the space between the
            // side elements.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black, textAlign = TextAlign.Center, maxLines = 1, style = titleMediumStyle()
            )
            // The trailing slot is wrapped in an end-aligned box, so the default empty content
            // draws nothing there.
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                content.invoke()
            }
        }
    }
}
