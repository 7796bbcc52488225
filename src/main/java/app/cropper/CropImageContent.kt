/*
 * Builds a full-screen cropping page as one column: a white top bar, a crop area that takes the
 * leftover height, a row of two equal buttons, and a banner ad at the bottom. The top-bar actions
 * work directly on imageCropper.cropper, through CropperActions or its reset, and do nothing while
 * cropper is null. The two bottom buttons only call the caller's onConfirm and onAlternate
 * callbacks.
 */
package app.cropper

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.scan.cropper.CropperActions
import app.scan.cropper.ImageCropperState
import app.scan.cropper.ui.CropperContent
import app.ui.insets.topBarStyle
import app.ui.modifier.clipRounded
import app.ui.modifier.rippleClickable
import theme.AppColors
import theme.AppTypography

/**
 * 裁剪页面：顶部操作栏、裁剪区域、底部两个按钮与横幅广告
 */
@Composable
@Suppress("LongMethod")
fun CropImageContent(
    imageCropper: ImageCropperState,
    onConfirm: () -> Unit = { },
    onAlternate: () -> Unit = { },
){
    // Only the crop Box below has a weight, so the bar, the button row and the ad keep their
    // measured heights and the Box gets the rest. spacedBy(0.dp) adds no gaps between them.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(horizontal = 20.dp, vertical = 16.dp)
                .topBarStyle(),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // If cropper is null, tapping this icon does nothing.
            Icon(
                painter = painterResource(DrawableRes.iconFinish),
                contentDescription = stringResource(ResourceIds.finishDescription),
                modifier = Modifier
                    .size(30.dp)
                    .rippleClickable {
                        imageCropper.cropper?.let { cropper -> CropperActions.finish(cropper) }
                    },
                tint = AppColors.cardColor(),
            )
            // Padding comes before size, so the icon takes 50dp of width, 20dp gap plus 30dp icon.
            // The ripple and tap area cover only the 30dp icon.
            Icon(
                painter = painterResource(DrawableRes.iconCancel),
                contentDescription = stringResource(ResourceIds.cancelDescription),
                modifier = Modifier
                    .padding(start = 20.dp)
                    .size(30.dp)
                    .rippleClickable {
                        imageCropper.cropper?.let { cropper -> CropperActions.cancel(cropper) }
                    },
                tint = AppColors.cardColor(),
            )
            // The weight makes this row take all the bar width left after the icons.
            // Arrangement.End then pushes the reset text to the right edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.End,
            ) {
                // The clip comes before clickable, so the ripple has 4dp rounded corners. The
                // padding comes after clickable, so the tap area grows by 4dp on each side and 2dp
                // above and below.
                Text(
                    text = stringResource(ResourceIds.resetText),
                    modifier = Modifier
                        .clipRounded(4.dp)
                        .clickable { imageCropper.cropper?.reset() }
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = AppColors.titleColor(),
                    style = AppTypography.labelSmallStyle(),
                )
            }
        }
        // clipToBounds keeps anything the cropper draws outside this area from painting over the
        // top bar or the buttons.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clipToBounds(),
        ) {
            // The area stays blank until a cropper exists.
            imageCropper.cropper?.let { cropper ->
                CropperContent(
                    cropper,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        // Both buttons have weight 1f, so they split the width equally after the 16dp padding and
        // the 14dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is the outlined button. The border uses the same 22dp shape as the clip so the
            // two edges line up. Tapping it only calls onConfirm and does not touch the cropper.
            Text(
                text = stringResource(ResourceIds.confirmText),
                modifier = Modifier
                    .weight(1f)
                    .clipRounded(22.dp)
                    .border(1.5.dp, AppColors.borderColor(), RoundedCornerShape(22.dp))
                    .clickable { onConfirm() }
                    .padding(vertical = 14.dp),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = AppTypography.createTextStyle(20, 400),
            )
            // The background comes after clipRounded, so the primary-colour fill is rounded too.
            Text(
                text = stringResource(ResourceIds.alternateText),
                modifier = Modifier
                    .weight(1f)
                    .clipRounded(22.dp)
                    .background(AppColors.primaryColor())
                    .clickable { onAlternate() }
                    .padding(vertical = 14.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = AppTypography.labelSmallStyle(),
            )
        }
        // The banner has no weight, so it keeps its own height at the bottom of the column.
        BaseBannerAdContent(AdsProvider.getBannerAll())
    }
}
