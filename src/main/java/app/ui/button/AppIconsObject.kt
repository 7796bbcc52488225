package app.ui.button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The icon composables of AppIcons.kt under the object form some screens call them by. */
object AppIcons {
    @Composable
    fun tintedIcon(modifier: Modifier, @DrawableRes icon: Int, tint: Color) = AppIcon(modifier, icon, tint)

    @Composable
    fun appIcon(modifier: Modifier, @DrawableRes iconRes: Int) = AppIcon(modifier, iconRes)
}
