/*
 * Background from a packed ARGB Long, such as 0xFF000000 for opaque black.
 */
package app.ui.modifier

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

fun Modifier.background(color: Long): Modifier = background(
    Color(color)
)
