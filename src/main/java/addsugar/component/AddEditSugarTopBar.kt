/*
 * Draws a 56 dp top bar inside BaseTopBar for adding or editing a sugar entry, with a back button
 * at the start, a centred title, and a trailing action at the end. The composable holds no state
 * of its own. Every tap is passed up through the three callbacks. isEdit picks both the title and
 * the trailing action: a delete button in edit mode, or a save pill in add mode whose look and
 * clickability follow isSaveEnabled.
 */
package addsugar.component

import androidx.compose.foundation.ExperimentalFoundationApi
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
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.button.OutlineIconButton
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BaseTopBar

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AddEditSugarTopBar(
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onDeleteClick: () -> Unit,
    isEdit: Boolean = false,
    isSaveEnabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    BaseTopBar {
        // The caller's modifier is applied to this inner Box, not to BaseTopBar. The fixed 56 dp
        // height is the row that all three children align within.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            OutlineIconButton(
                icon = DrawableRes.backIcon,
                tint = AppColors.textPrimary(),
                onClick = onBackClick,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
            )

            // With isEdit false (the default), the add title is shown; with true, the edit title
            // is shown.
            val title = if (isEdit){
                stringResource(ResourceIds.editTitle)
            } else {
                stringResource(ResourceIds.addTitle)
            }

            // The 110 dp padding on both sides confines the title to the middle, away from the
            // start and end buttons. With maxLines 1, a title too long for that space scrolls as a
            // marquee, repeating Int.MAX_VALUE times.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 110.dp, end = 110.dp)
                    .align(Alignment.Center)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                color = Color.Black,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTypography.labelMediumStyle(),
            )
            // In edit mode no save control is drawn, so isSaveEnabled and onSaveClick have no
            // effect there.
            if (isEdit){
                OutlineIconButton(
                    icon = DrawableRes.deleteIcon,
                    tint = AppColors.colorError,
                    onClick = onDeleteClick,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                )
            } else {
                // The save pill is at least 74 dp wide and 40 dp tall. Its background and click
                // handling both come after rounded in the modifier chain.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .height(40.dp)
                        .widthIn(min = 74.dp)
                        .rounded(radius = 16.dp)
                        .background(
                            if (isSaveEnabled) {
                                // When saving is enabled, the pill is filled with the gradient
                                // brush.
                                AppColors.gradientStart()
                            } else {
                                // The disabled colour is wrapped in SolidColor so both branches
                                // give background() a Brush. The clickable below is also disabled
                                // then, so a grey pill ignores taps.
                                SolidColor(AppColors.cardColor())
                            }
                        )
                        .clickable(
                            enabled = isSaveEnabled,
                            onClick = { onSaveClick() }
                        )
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(ResourceIds.save),
                        modifier = Modifier,
                        color = Color.White,
                        maxLines = 1,
                        style = AppTypography.labelLargeStyle(),
                    )
                }
            }

        }
    }
}
