/*
 * Three click modifiers that differ only in feedback. onClick shows a bounded ripple,
 * rippleClickable an unbounded ripple with an optional radius and an enabled flag, and
 * silentClickable no indication. Each one keeps its interaction source across recompositions with
 * remember.
 */
package app.ui.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun Modifier.onClick(click: () -> Unit): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        onClick = click,
        interactionSource = interactionSource,
        indication = ripple()
    )
}

@Composable
fun Modifier.rippleClickable(
    radius: Dp = Dp.Unspecified,
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = ripple(
            bounded = false,
            radius = radius,
            color = Color.Unspecified,
        ),
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * composed lets this non-composable extension call remember when the modifier is applied.
 */
fun Modifier.silentClickable(
    enabled: Boolean = true,
    onClick: () -> Unit,
) = composed {
    Modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick,
    )
}
