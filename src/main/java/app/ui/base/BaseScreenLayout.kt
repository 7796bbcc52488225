package app.ui.base

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The frame of every screen, as BaseScreen.kt (raw decompiled Compose) lays it out: a top bar, the
 * content over a solid background, and at the bottom the ad slot above the bottom bar. The content
 * gets the padding the bars take.
 */
@Composable
fun BaseScreen(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    adsRenderer: @Composable () -> Unit = {},
    backgroundColor: Color = Color.White,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = {
            Column {
                adsRenderer()
                bottomBar()
            }
        },
        containerColor = backgroundColor,
        content = content,
    )
}
