/*
 * Wraps the Material 3 modal bottom sheet in a shared layout: the sheet is composed only while the
 * caller's visible flag is true, and its body is a centered column with an optional header row
 * followed by the caller's content. The simple variant below fills the header slot with a single
 * title line and passes its other arguments through unchanged. A swipe, a scrim tap and the
 * optional close icon all call the same onDismissRequest callback, and this code never changes the
 * visible flag itself.
 */
package bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.rippleClickable
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * By default the sheet opens straight to full height because partial expansion is skipped, with 32
 * dp rounded top corners, a white container and zero content insets. The close button appears only
 * when a header is also supplied, because the icon is drawn inside the header box.
 */
@Composable
fun BaseBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    shape: Shape = RoundedCornerShape(
        topStart = 32.dp,
        topEnd = 32.dp
    ),
    containerColor: Color = Color.White,
    windowInsets: WindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
    header: (@Composable BoxScope.() -> Unit)? = null,
    showCloseButton: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // When visible is false nothing below is composed, so showing and removing the sheet depends
    // entirely on the caller's flag.
    if (visible) {
        // The built-in drag handle is turned off and the sheet is kept below the status bar. The
        // insets lambda returns the windowInsets parameter, which is zero on every side by
        // default, so the inner column handles the bottom edge.
        ModalBottomSheet(
            onDismissRequest = { onDismissRequest() },
            modifier = Modifier.statusBarsPadding(),
            sheetState = sheetState,
            shape = shape,
            containerColor = containerColor,
            dragHandle = null,
            contentWindowInsets = { windowInsets }
        ) {
            // Navigation bar padding keeps the last rows of content above the system navigation
            // bar, since the sheet itself gets zero insets by default.
            Column(
                modifier = Modifier.navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Hiển thị header với nút X nếu cần
                header?.let { headerContent ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The header box fills the full width with 16 dp vertical padding and
                        // centers its content, so a title sits in the middle while the close icon
                        // is pinned to the top-end corner of the same box.
                        headerContent()

                        // The icon is 28 dp with 20 dp end padding, and tapping it calls
                        // onDismissRequest, the same callback used for swipe and scrim dismissal.
                        if (showCloseButton) {
                            Icon(
                                painter = painterResource(R.drawable.ic_cancel),
                                contentDescription = stringResource(R.string.close),
                                modifier = Modifier
                                    .padding(end = 20.dp)
                                    .size(28.dp)
                                    .align(Alignment.TopEnd)
                                    .rippleClickable(onClick = { onDismissRequest() }),
                                tint = AppColors.cardColor()
                            )
                        }
                    }
                }

                // Hiển thị content
                content()
            }
        }
    }
}

/**
 * Basic bottom sheet builder with title and custom content.
 *
 * @param visible Whether the bottom sheet is visible
 * @param onDismissRequest Callback when the sheet is dismissed
 * @param sheetState The state of the sheet
 * @param containerColor The color of the sheet
 * @param title Title text for the header
 * @param content Custom content for the bottom sheet
 */
@Composable
fun BasicBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    containerColor:  Color = Color.White,
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // Only the header is customized here, and shape, insets and showCloseButton keep
    // BaseBottomSheet's defaults, so this sheet never shows the close icon. Color.Unspecified lets
    // the title color come from the text style or the surrounding content color.
    BaseBottomSheet(
        visible = visible,
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = containerColor,
        header = {
            Text(
                text = title,
                style = AppTypography.headlineSmallStyle(),
                color = Color.Unspecified
            )
        },
        content = content
    )
}
