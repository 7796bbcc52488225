/*
 * Renders a white rounded card for a free-text note held in SelveVanState: a header with a label
 * and a live character counter, above a bordered multi-line input. Each edit goes from the text
 * field to onNoteChanged, which writes it back to state.note only when it fits in 500 characters,
 * so typing cannot push the note past that limit.
 */
package prirovo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.dalvirel.SelveVanState
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography

@Composable
fun noteSection(
    state: SelveVanState,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so its settings sit outside the shadow, rounding and
    // white fill; the padding is applied last, which makes it inner spacing around the header and
    // input.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 3.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = 26.dp.roundedCornerShape()
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Header Row with Title and Character Count
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.note),
                style = AppTypography.labelLargeStyle(),
                color = Color.Black
            )
            // The counter is recomputed from state.note on each recomposition, e.g. a 37-character
            // note shows "37/500"; the 500 here must match the limit in onNoteChanged.
            Text(
                text = "${state.note.length}/500",
                style = AppTypography.captionStyle(),
                color = AppColors.textSecondary
            )
        }

        // Note Input Field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.5.dp,
                    color = AppColors.borderColor,
                    shape = 18.dp.roundedCornerShape()
                )
                .padding(horizontal = 18.dp, vertical = 12.dp)
        ) {
            // The field keeps no text of its own: it shows state.note, so a rejected edit simply
            // leaves the old text on screen.
            BasicTextField(
                value = state.note,
                onValueChange = { onNoteChanged(state, it) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = AppTypography.labelSmallBoldStyle().copy(color = Color.Black),
                minLines = 4,
                decorationBox = { innerTextField ->
                    if (state.note.isEmpty()) {
                        // The placeholder reuses the note label string and appears only while the
                        // note is empty; innerTextField is drawn after it so the cursor and typed
                        // text sit on top.
                        Text(
                            text = stringResource(R.string.note),
                            style = AppTypography.labelSmallBoldStyle(),
                            color = AppColors.colorSurface
                        )
                    }
                    innerTextField()
                }
            )
        }
    }
}

// Notes longer than 500 characters are ignored.
private fun onNoteChanged(
    state: SelveVanState,
    it: String
) {
    // A too-long edit is dropped whole, not cut: with 498 characters stored, typing three more
    // gives 501 and state.note stays at 498.
    if (it.length <= 500) {
        state.note = it
    }
}
