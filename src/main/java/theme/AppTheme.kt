package theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** MaterialTheme with the app palette and text styles; every Compose host wraps its content in it. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = AppColors.primary,
            onPrimary = Color.White,
            secondary = AppColors.accent,
            background = AppColors.background,
            surface = Color.White,
            error = AppColors.errorColor(),
            outline = AppColors.outline,
        ),
        typography = AppTypography.typographyDefault,
        content = content,
    )
}

/** Full-size box on the screen background, for the screens an activity shows on its own. */
@Composable
fun BackgroundContent(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize().background(AppColors.background), content = content)
}

object AlphaUtils {
    /** Alpha that runs from start (fraction 0) to fully opaque (fraction 1). */
    fun fadeAlpha(start: Float, fraction: Float): Float = start + (1f - start) * fraction.coerceIn(0f, 1f)
}
