/*
 * Shows a confirmation bottom sheet when leaving the add flow, offering to save or exit. Each user
 * action logs an analytics event before it is forwarded to the caller. The public composable wraps
 * BaseBottomSheet and hands event-logging lambdas to the private content composable, which only
 * lays out the close icon, illustration, texts and two buttons. The sheet holds no state of its
 * own, so hiding it depends on the caller changing the visible flag.
 */
package bottomsheet

import app.util.EventLogger
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButton
import app.ui.button.SimpleOutlineButton
import resources.R
import theme.bodyTextStyle
import theme.titleTextStyle
import app.ui.modifier.rippleClickable

@Composable
fun showAddExitConfirmBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onSaveClick: () -> Unit,
    onExitClick: () -> Unit,
) {
    // Dismissal reported by BaseBottomSheet and a tap on the close icon both log
    // add_exit_confirm_bs_dismiss, so the logs cannot tell the two paths apart.
    BaseBottomSheet(
        visible = visible,
        onDismissRequest = {
            EventLogger.logEvent("add_exit_confirm_bs_dismiss")
            onDismissRequest()
        },
    ) {
        // Keyed on Unit, so the impression event fires once when this content enters composition
        // and not on recomposition. It fires again only if the content leaves composition and
        // re-enters it.
        LaunchedEffect(Unit) {
            EventLogger.logEvent("add_exit_confirm_bs")
        }
        // Each lambda logs first and then calls the caller's callback, so the event is recorded
        // before the callback can hide the sheet.
        saveRecordConfirmBottomSheetContent(
            onSave = {
                EventLogger.logEvent("add_exit_confirm_bs_save_click")

                onSaveClick()
            },
            onExit = {
                EventLogger.logEvent("add_exit_confirm_bs_exit_click")

                onExitClick()
            },
            onDismiss = {
                EventLogger.logEvent("add_exit_confirm_bs_dismiss")

                onDismissRequest()
            },
        )
    }
}

/**
 * Stateless layout: it owns no state and reports taps only through the three lambdas.
 */
@Composable
private fun saveRecordConfirmBottomSheetContent(
    onSave: () -> Unit,
    onExit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // With a zero gap between children, vertical spacing comes only from each child's top padding
    // (12, 8, 32, 12 dp). CenterVertically centers the group if the column is given extra height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 右上角关闭图标
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .align(Alignment.End)
                .size(28.dp)
                .rippleClickable { onDismiss() }
        )

        // Decorative only, so contentDescription is null and accessibility services skip it.
        Image(
            painter = painterResource(R.drawable.img_save_record_confirm),
            contentDescription = null,
            modifier = Modifier.size(72.dp)
        )

        // 标题与描述文本
        Text(
            text = stringResource(R.string.save_record_confirm_title),
            modifier = Modifier.padding(top = 12.dp),
            color = Color.Black,
            style = titleTextStyle()
        )

        Text(
            text = stringResource(R.string.save_record_confirm_message),
            modifier = Modifier.padding(top = 8.dp),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = bodyTextStyle()
        )

        // 底部按钮区域
        SimpleButton(
            text = stringResource(R.string.save),
            onClick = onSave,
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
        )

        // Exit sits 12 dp below Save in an outline style, and both buttons stretch to the full
        // width.
        SimpleOutlineButton(
            text = stringResource(R.string.exit),
            onClick = onExit,
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
        )
    }
}
