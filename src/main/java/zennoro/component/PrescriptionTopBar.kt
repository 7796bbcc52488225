/*
 * Lays out the add/edit prescription top bar inside BaseTopBar as one 56dp Box. Its children are
 * placed by alignment, not in a Row: back at the start, the title in the centre, delete or save at
 * the end. The bar keeps no state of its own, and every action comes from the caller. isEdit alone
 * chooses both the title and which end control is drawn.
 */
package zennoro.component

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
import app.R
import app.ui.button.OutlineIconButton
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BaseTopBar

/**
 * Top bar of the add/edit prescription screen: back on the start side, the title, and on the end
 * side delete (edit mode) or save (add mode; greyed and inert while [canSave] is false).
 */
@Composable
fun topBar(
    onBack: () -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    isEdit: Boolean = false,
    canSave: Boolean = true,
    modifier: Modifier = Modifier,
) {
    BaseTopBar {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // The back button always calls onBack, whatever the mode.
            OutlineIconButton(
                icon = R.drawable.ic_back,
                tint = AppColors.colorOnSecondary,
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
            )
            // The title keeps 110dp free on each side for the edge controls. With iterations =
            // Int.MAX_VALUE, basicMarquee keeps scrolling a title that doesn't fit on one line.
            Text(
                text = stringResource(if (isEdit) R.string.prescription_list_title else R.string.add_prescription),
                modifier = Modifier
                    .padding(start = 110.dp, end = 110.dp)
                    .align(Alignment.Center)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                style = AppTypography.labelMediumStyle(),
                color = Color.Black,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            // In edit mode no save control is drawn, so canSave and onSave have no effect there.
            // In add mode onDelete is unused.
            if (isEdit) {
                OutlineIconButton(
                    icon = R.drawable.ic_delete,
                    tint = AppColors.successColor,
                    onClick = onDelete,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                )
            } else {
                // When canSave is false, the box is filled with colorSurface wrapped in a
                // SolidColor, and clickable(enabled = false) ignores taps, so onSave can't run.
                // When it is true, gradientStart is painted as the brush. The 74dp minimum width
                // lets a longer save label widen the box.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .height(40.dp)
                        .widthIn(min = 74.dp)
                        .rounded(16.dp)
                        .background(if (canSave) AppColors.gradientStart else SolidColor(AppColors.colorSurface))
                        .clickable(enabled = canSave, onClick = onSave)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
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
