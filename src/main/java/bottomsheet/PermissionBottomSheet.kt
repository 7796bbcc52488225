/*
 * Shows a bottom sheet where the user can grant notification and alarm permissions, and logs an
 * event when its content appears. PermissionBottomSheet hands visibility and dismissal to
 * BaseBottomSheet and passes the granted flags and grant callbacks unchanged to the private
 * content composable. The content stacks a header image, one switch row per permission, a divider
 * and a native ad. Granted state only flows in from the caller, so after a grant the caller must
 * pass the new flag for the matching switch to show as on.
 */
package bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.banner2.NativeAdContent
import app.navigation.actions.DrawableRes
import app.navigation.actions.NativeAdRes
import app.navigation.actions.ResourceIds
import app.util.EventLogger
import theme.AppTypography.bodyLargeStyle
import theme.AppTypography.captionStyle
import toggle.ToggleSwitch

@Composable
fun PermissionBottomSheet(
    isVisible: Boolean,
    onDismissRequest: () -> Unit,
    notificationGranted: Boolean,
    alarmGranted: Boolean,
    onGrantNotificationPermission: () -> Unit,
    onGrantAlarmPermission: () -> Unit,
) {
    BaseBottomSheet(
        visible = isVisible,
        onDismissRequest = onDismissRequest,
        content = {
            LaunchedEffect(Unit) {
                // Keyed on Unit, so the event is logged once each time this content enters
                // composition, not on every recomposition.
                EventLogger.logEvent("permission_bs")
            }
            PermissionBottomSheetContent(
                notificationGranted = notificationGranted,
                alarmGranted = alarmGranted,
                onGrantNotificationPermission = onGrantNotificationPermission,
                onGrantAlarmPermission = onGrantAlarmPermission,
            )
        },
    )
}


/**
 * Stateless: it draws only from its parameters, and each switch reports a tap solely through its
 * grant callback.
 */
@Composable
private fun PermissionBottomSheetContent(
    notificationGranted: Boolean,
    alarmGranted: Boolean,
    onGrantNotificationPermission: () -> Unit,
    onGrantAlarmPermission: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The null content description keeps this header image out of accessibility announcements.
        Image(
            painter = painterResource(DrawableRes.permissionHeader),
            contentDescription = null,
            modifier = Modifier
                .size(120.dp)
                .align(Alignment.CenterHorizontally),
        )

        // Notification permission row; the switch only requests, it never revokes
        Row(
            modifier =
                Modifier.padding(
                    start = 24.dp,
                    top = 12.dp,
                    end = 24.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Checked is bound to notificationGranted, so the switch does not flip by itself; the
            // new value handed to onCheckedChange is ignored. For example, if the flag is false, a
            // tap calls the grant callback and the switch stays off until the caller recomposes
            // with true.
            ToggleSwitch(
                checked = notificationGranted,
                onCheckedChange = {
                    if (!notificationGranted) {
                        onGrantNotificationPermission()
                    }
                },
            )
            // Weight 1f gives the text column all the width left after the switch and its 12dp
            // gap, so long descriptions wrap instead of pushing the switch aside.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(ResourceIds.notificationPermissionTitle),
                    color = Color.Black,
                    style = bodyLargeStyle(),
                )
                Text(
                    text = stringResource(ResourceIds.notificationPermissionDescription),
                    color = Color.Black,
                    style = captionStyle(),
                )
            }
        }

        // Inset 16dp while the rows use 24dp. Its 12dp vertical padding supplies the space above
        // the alarm row, which is why that row's top padding is 0.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            thickness = 0.5.dp,
            color = Color(0xFFE1E1E1),
        )

        // Alarm permission row; the switch only requests, it never revokes
        Row(
            modifier =
                Modifier.padding(
                    start = 24.dp,
                    top = 0.dp,
                    end = 24.dp,
                    bottom = 24.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same pattern as the notification switch: a tap while alarmGranted is true does
            // nothing, and a tap while it is false only calls onGrantAlarmPermission.
            ToggleSwitch(
                checked = alarmGranted,
                onCheckedChange = {
                    if (!alarmGranted) {
                        onGrantAlarmPermission()
                    }
                },
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(ResourceIds.alarmPermissionTitle),
                    color = Color.Black,
                    style = bodyLargeStyle(),
                )
                Text(
                    text = stringResource(ResourceIds.alarmPermissionDescription),
                    color = Color.Black,
                    style = captionStyle(),
                )
            }
        }

        // The ad sits below the alarm row's 24dp bottom padding.
        // AdsProvider.getNativeBottomSheet() is called again whenever this content recomposes, for
        // example after a granted flag changes.
        NativeAdContent.renderNativeAdContent(
            nativeAd = AdsProvider.getNativeBottomSheet(),
            layoutId = NativeAdRes.bottomSheet,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
