/*
 * Shows a bottom sheet where the user can grant camera and storage access, with one switch row for
 * each permission and a native ad below them. ScanPermissionBottomSheet wraps the content in
 * BaseBottomSheet, logs an analytics event, and passes the granted flags and grant callbacks down
 * unchanged. The content keeps no state of its own, so the switches show only the flags the caller
 * passes in, and the caller must pass updated flags after a grant.
 */
package bottomsheet

import app.ads.AdsProvider
import app.util.logEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.banner2.NativeAdContent
import app.navigation.actions.DrawableRes
import app.navigation.actions.LayoutIds
import app.navigation.actions.ResourceIds
import theme.AppTypography
import toggle.ToggleSwitch as CustomSwitch

@Composable
fun ScanPermissionBottomSheet(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    cameraGranted: Boolean,
    storageGranted: Boolean,
    onGrantCameraPermission: () -> Unit,
    onGrantStoragePermission: () -> Unit,
) {
    BaseBottomSheet(isVisible, onDismissRequest) {
        // Keyed on Unit, so the event is logged when this content enters composition and not again
        // on later recompositions.
        LaunchedEffect(Unit) { logEvent("scan_permission_bs") }
        ScanPermissionBottomSheetContent(
            cameraGranted = cameraGranted,
            storageGranted = storageGranted,
            onGrantCamera = onGrantCameraPermission,
            onGrantStorage = onGrantStoragePermission,
        )
    }
}

@Composable
private fun ScanPermissionBottomSheetContent(
    cameraGranted: Boolean,
    storageGranted: Boolean,
    onGrantCamera: () -> Unit,
    onGrantStorage: () -> Unit,
) {
    // Children stack top to bottom: image, camera row, divider, storage row, then the ad.
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        // Decorative image; the null contentDescription makes accessibility services skip it.
        Image(
            painter = painterResource(DrawableRes.scanPermissionImage),
            contentDescription = null,
            modifier = Modifier.size(120.dp).align(Alignment.CenterHorizontally),
        )

        // The bottom padding is 0 because the divider's 12dp vertical padding provides the gap
        // between the two rows.
        Row(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 12.dp,
                end = 24.dp,
                bottom = 0.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Switching only asks for the permission; an already granted one is left as is
            CustomSwitch(cameraGranted, { if (!cameraGranted) onGrantCamera() })
            // The 1f weight gives the text column all the width left after the switch and the 12dp
            // spacing, so long descriptions wrap instead of pushing the switch aside.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(ResourceIds.cameraPermissionTitle),
                    color = Color.Black,
                    style = AppTypography.BodyLargeStyle,
                )
                Text(
                    text = stringResource(ResourceIds.cameraPermissionDescription),
                    color = Color.Black,
                    style = AppTypography.CaptionStyle(),
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            thickness = 0.5.dp,
            color = Color(0xFFE1E1E1),
        )

        // The 24dp bottom padding separates the storage row from the ad below it.
        Row(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 0.dp,
                end = 24.dp,
                bottom = 24.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Same guard as the camera row: when storageGranted is already true, toggling calls
            // nothing, and the switch still shows on because its state comes from storageGranted.
            CustomSwitch(storageGranted, { if (!storageGranted) onGrantStorage() })
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(ResourceIds.storagePermissionTitle),
                    color = Color.Black,
                    style = AppTypography.BodyLargeStyle,
                )
                Text(
                    text = stringResource(ResourceIds.storagePermissionDescription),
                    color = Color.Black,
                    style = AppTypography.CaptionStyle(),
                )
            }
        }

        // The ad source comes from AdsProvider.getNativeBottomSheet(), which is called again on
        // every recomposition of this content, and LayoutIds.nativeAdLayout lays it out across the
        // full width.
        NativeAdContent(
            AdsProvider.getNativeBottomSheet(),
            LayoutIds.nativeAdLayout,
            Modifier.fillMaxWidth(),
        )
    }
}
