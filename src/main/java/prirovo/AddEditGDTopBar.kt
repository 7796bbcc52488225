/*
 * Draws the 56 dp top bar of an add/edit screen inside BaseTopBar: a back button at the left, a
 * centred single-line title, and at the right either a delete button or a save button chosen by
 * isEditMode. It keeps no state of its own; every tap is passed out through the three callbacks,
 * and isSaveEnabled matters only when the save button is shown.
 */
package prirovo

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.ui.button.OutlineIconButton
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BaseTopBar

/**
 * With the defaults a caller gets add mode and an active save button; onDeleteClick must still be
 * supplied even though it is only wired up when isEditMode is true.
 */
@Composable
fun topBar(
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onDeleteClick: () -> Unit,
    isEditMode: Boolean = false,
    isSaveEnabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    BaseTopBar {
        // The caller's modifier sizes this Box, whose children overlap and are placed by align;
        // the title's 110 dp side padding keeps it clear of the buttons at either end, and its
        // marquee scrolls a title that does not fit on one line.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // Back Button
            OutlineIconButton(
                icon = R.drawable.ic_back,
                tint = AppColors.colorOnSecondary,
                onClick = onBackClick,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
            )

            // Title
            Text(
                text = stringResource(R.string.add_edit_title),
                modifier = Modifier
                    .padding(start = 110.dp, end = 110.dp)
                    .align(Alignment.Center)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                style = AppTypography.labelMediumStyle(),
                color = Color.Black,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )

            // Delete Button (only show in edit mode)
            if (isEditMode) {
                // Edit mode shows delete in place of save, so isSaveEnabled has no effect while
                // editing.
                OutlineIconButton(
                    icon = R.drawable.ic_delete,
                    tint = AppColors.successColor,
                    onClick = onDeleteClick,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                )
            } else {
                // Save Button (only show in add mode)
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .height(40.dp)
                        .widthIn(min = 74.dp)
                        .rounded(16.dp)
                        .background(
                            if (isSaveEnabled) AppColors.gradientStart
                            else SolidColor(AppColors.colorSurface)
                        )
                        .clickable(enabled = isSaveEnabled, onClick = { onSaveClick() })
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Both background branches are brushes: the gradient when saving is allowed, a
                    // flat colorSurface fill otherwise; the clickable uses the same flag, so the
                    // colorSurface button ignores taps, and widthIn keeps it at least 74 dp wide
                    // for short labels.
                    Text(
                        text = stringResource(R.string.save),
                        style = AppTypography.labelLargeStyle(),
                        color = Color.White,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
