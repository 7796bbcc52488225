package components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleAppButton

/**
 * The filled primary button with a leading icon: the app's [SimpleAppButton] with its icon slot.
 */
@Composable
fun PrimaryButton(
    text: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SimpleAppButton(
        text = text,
        modifier = modifier,
        contentPadding = PaddingValues(vertical = 12.dp),
        leadingIcon = icon,
        onClick = onClick,
    )
}
