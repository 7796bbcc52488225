package app.ratings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.modifier.roundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * This wraps DropdownMenu in a theme whose extraSmall shape is 20dp rounded, because the menu
 * takes its container corners from that shape.
 */
@Composable
fun BaseDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) = MaterialTheme(
    colorScheme = MaterialTheme.colorScheme.copy(),
    shapes = MaterialTheme.shapes.copy(extraSmall = 20.dp.roundedCornerShape()),
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier.background(Color.White),
    ) {
        content()
    }
}
