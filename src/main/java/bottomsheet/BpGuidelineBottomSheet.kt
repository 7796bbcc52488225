/*
 * Shows a white bottom sheet with the guideline table currently chosen in app settings, its source
 * name and a button that leads to settings. The content reads AppSettingsState.guidelineView as
 * Compose state, so changing that setting recomposes the table and caption while the sheet is
 * open. Visibility and the settings action are left to the caller.
 */
package bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButton
import Z5.BPGuidelineTable
import resources.R
import app.monitor.AppSettingsState
import theme.labelSmallBoldStyle

@Composable
fun showBpGuidelineBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onOpenSetting: () -> Unit
) {
    BaseBottomSheet(
        visible = visible,
        onDismissRequest = onDismissRequest,
        containerColor = Color.White,
    ) {
        bpGuidelineBottomSheetContent(onOpenSetting)
    }
}

@Composable
private fun bpGuidelineBottomSheetContent(
    onOpenSetting: () -> Unit
) {
    // collectAsState starts from the current value, so the table is drawn at once and updates on
    // each later emission.
    val guidelineView by AppSettingsState.guidelineView.collectAsState()
    // Background comes before verticalScroll so it fills the viewport, and padding comes after so
    // the 16 dp inset scrolls with the content. Long tables scroll rather than being clipped.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The caption below reads nameId from the same guidelineView, so the table and its source
        // label match.
        BPGuidelineTable(guidelineView, Modifier.fillMaxWidth())
        // 信息来源文本，居中显示
        Text(
            text = stringResource(guidelineView.nameId),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = labelSmallBoldStyle(),
        )
        // The button only forwards onOpenSetting and does not dismiss the sheet itself.
        SimpleButton(
            text = stringResource(R.string.open_setting),
            onClick = onOpenSetting,
            modifier = Modifier
                .fillMaxWidth(),
        )
    }
}
