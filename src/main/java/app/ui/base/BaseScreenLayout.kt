package app.ui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

/**
 * The frame of every screen, as BaseScreen.kt (raw decompiled Compose) lays it out: a top bar, the
 * content over a solid background, clear of the bars, and at the bottom the ad slot above the bottom
 * bar.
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
    ) { padding ->
        // The content sits in a box padded clear of the bars, as the decompiled BaseScreen lays it out.
        Box(Modifier.padding(padding)) {
            content(PaddingValues())
        }
    }
}

/**
 * The screen frame over a brush, as BaseScreen.kt's decompiled baseScreenBrush lays it out: the
 * brush fills an outer box, and a transparent scaffold on top (taking the caller's modifier, so a
 * modifier can paint the background too) holds the bars and the content in a box padded by them.
 * A tap anywhere on the scaffold clears the focus, which hides the keyboard.
 */
@Composable
fun BaseScreenBrush(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    brush: Brush = SolidColor(Color.White),
    content: @Composable BoxScope.() -> Unit,
) {
    val focusManager = LocalFocusManager.current
    Box(Modifier.background(brush)) {
        Scaffold(
            modifier = modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    try {
                        focusManager.clearFocus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
            topBar = topBar,
            bottomBar = bottomBar,
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        ) { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                content = content,
            )
        }
    }
}
