/*
 * Draws one full-width row holding a date formatted in the default locale's medium date style. The
 * row uses grey label text with small padding.
 */
package ui.bloodsugar.history

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTypography
import java.text.DateFormat
import java.util.Date

@Composable
fun DateIndicator(
    date: Date
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A formatter is created on each composition and uses the current default locale and time
        // zone. As a result, the same Date can display differently once either setting changes.
        Text(
            text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date),
            modifier = Modifier.padding(horizontal = 8.dp),
            color = Color(0xFF90A5AD),
            style = AppTypography.labelLargeStyle,
        )
    }
}
