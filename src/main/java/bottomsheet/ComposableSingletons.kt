/*
 * Holds a reusable sheet header that shows the name of the currently selected guideline, read from
 * the app-wide settings state and redrawn whenever that state emits a new value.
 */
package bottomsheet

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.monitor.AppSettingsState
import theme.AppTypography

internal object ComposableSingletons {
    /**
     * Its type matches BaseBottomSheet's header parameter, so it can be passed there directly.
     */
    val `lambda-1`: @Composable (BoxScope.() -> Unit) = {
        val guideline by AppSettingsState.guidelineView.collectAsState()
        Text(
            text = stringResource(guideline.nameId),
            style = AppTypography.labelMediumStyle(),
            color = Color.Unspecified
        )
    }
}
