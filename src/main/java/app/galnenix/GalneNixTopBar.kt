/*
 * Draws a 56dp top bar inside BaseTopBar with a back button at the left edge, a centered one-line
 * title and one right-hand action chosen by edit mode. In edit mode the title uses the edit string
 * and the action is a delete icon; otherwise the title uses the create string and the action is a
 * save button. Every tap is passed straight to the caller's lambdas, and the composable keeps no
 * state of its own.
 */
package app.galnenix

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
import app.ui.button.OutlineIconButton
import app.ui.modifier.rounded
import resources.R
import theme.AppColors
import theme.AppTypography
import ui.component.topbar.BaseTopBar

/**
 * The opt-in covers basicMarquee. The caller's modifier applies only to the inner Box, not to
 * BaseTopBar. isEnabled affects only the save button, so it does nothing while isEditMode is true.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GalneNixTopBar(
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onDeleteClick: () -> Unit,
    isEditMode: Boolean = false,
    isEnabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    BaseTopBar {
        // Children overlap in this Box and are placed only by align. The title's 110dp start and
        // end padding keeps it clear of the 16dp-inset buttons at both edges. A title wider than
        // the remaining width scrolls with the marquee, and Int.MAX_VALUE iterations keep it
        // scrolling instead of stopping after a few passes.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // 뒤로가기 버튼
            OutlineIconButton(
                icon = R.drawable.ic_back_arrow_24px,
                tint = AppColors.iconDefault(),
                onClick = onBackClick,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
            )

            // 제목 (수정 모드/생성 모드에 따라 다르게 표시)
            Text(
                text = if (isEditMode) stringResource(R.string.title_edit) else stringResource(R.string.title_create),
                modifier = Modifier
                    .padding(start = 110.dp, end = 110.dp)
                    .align(Alignment.Center)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                color = Color.Black,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTypography.labelLargeStyle()
            )

            // Only one right-hand action is ever shown, and it follows the same flag as the title.
            if (isEditMode) {
                // 삭제 버튼
                OutlineIconButton(
                    icon = R.drawable.ic_delete,
                    tint = AppColors.deleteIcon(),
                    onClick = onDeleteClick,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                )
            } else {
                // 저장 버튼 (비활성 상태에서는 단색 배경, 클릭 불가)
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .height(40.dp)
                        .widthIn(min = 74.dp)
                        .rounded(16.dp)
                        .background(
                            brush = if (isEnabled) AppColors.buttonGradient() else SolidColor(AppColors.buttonDisabled())
                        )
                        .clickable(enabled = isEnabled) { onSaveClick() }
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // White text relies on the gradient or disabled background behind it. widthIn
                    // sets only a 74dp minimum, so a longer one-line label widens the button
                    // instead of wrapping.
                    Text(
                        text = stringResource(R.string.save),
                        modifier = Modifier,
                        color = Color.White,
                        maxLines = 1,
                        style = AppTypography.buttonTextStyle()
                    )
                }
            }
        }
    }
}
