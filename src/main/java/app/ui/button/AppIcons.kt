/*
 * Wraps Compose's Icon and Image so callers pass only a drawable resource id and a modifier. Both
 * load the painter from that id and set the same fixed content description. They differ only in
 * tint versus content scaling.
 */
package app.ui.button

import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.annotation.DrawableRes

@Composable
fun AppIcon(
    modifier: Modifier,
    @DrawableRes icon: Int,
    tint: Color = Color.Unspecified,
) {
    // Keyed on icon, so a new resource id replaces the stored state and the painter follows it.
    val iconRes by remember(icon) { mutableIntStateOf(icon) }
    Icon(
        painter = painterResource(iconRes),
        contentDescription = "icon",
        modifier = modifier,
        tint = tint,
    )
}

@Composable
fun AppImage(
    modifier: Modifier,
    @DrawableRes icon: Int,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val iconRes by remember(icon) { mutableIntStateOf(icon) }
    Image(
        painter = painterResource(iconRes),
        contentDescription = "icon",
        modifier = modifier,
        contentScale = contentScale,
    )
}
