/*
 * Shows a focusable pop-up menu above the bottom bar, offering five add actions, and routes each
 * tap to a navigation destination. BottomBarAddPopup draws nothing while show is false. Otherwise
 * it positions a Popup and hands BottomBarAddPopupContent one callback per item. Each callback
 * first calls onDismissRequest and then navigates, so the menu closes before the new screen opens.
 * The content draws a white rounded card with two rows of two items and one full-width item, then
 * a small white triangle pointing down at the bar.
 */
package app.ui.bottombar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.di.BottomBarEntryPoint
import app.navigation.Destinations
import app.navigation.LocalNavController
import app.navigation.navigateTo
import app.ui.modifier.clipRectangle
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ui.theme.DividerColor
import app.ui.theme.LabelTextStyle
import app.util.dpToPx
import dagger.hilt.android.EntryPointAccessors

/**
 * 添加弹窗组件
 *
 * @param show 是否显示弹窗
 * @param onDismissRequest 弹窗关闭回调
 */
@Composable
fun BottomBarAddPopup(
    show: Boolean,
    onDismissRequest: () -> Unit
) {
    // Returning early keeps the Popup out of composition entirely, so hiding the menu removes its
    // window and doesn't just make it invisible.
    if (!show) return

    // The nav controller and context are read here, in composable scope, because the click lambdas
    // below run outside composition and cannot read composition locals themselves.
    val navController = LocalNavController.current
    val context = LocalContext.current

    // 向上偏移：底部栏高度的一半再加 18dp
    val totalTopOffset = dpToPx(BottomBarHeight) / 2 + dpToPx(18.dp)

    // A negative y offset with BottomCenter alignment lifts the popup above the screen's bottom
    // edge. The value must be whole pixels because it feeds IntOffset. If the two conversions gave
    // 161 and 54, it is 161 / 2 + 54 = 80 + 54 = 134. With focusable set, a back press or a tap
    // outside reaches onDismissRequest.
    Popup(
        alignment = Alignment.BottomCenter,
        offset = IntOffset(0, -totalTopOffset),
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true)
    ) {
        // Every callback calls onDismissRequest before navigating, so the caller's show flag can
        // turn false and the popup leaves composition.
        BottomBarAddPopupContent(
            onAddMedicine = {
                onDismissRequest()
                navController.navigateTo(Destinations.addMedicine())
            },
            onAddBloodPressure = {
                onDismissRequest()
                navController.navigateTo(Destinations.addBloodPressure())
            },
            onAddBloodSugar = {
                onDismissRequest()
                if (EntryPointAccessors.fromApplication(context, BottomBarEntryPoint::class.java)
                        .preferences().isConfigured()
                ) {
                    // The blood sugar entry is opened directly only when the preferences fetched
                    // through the Hilt entry point report isConfigured; they are fetched on each
                    // tap, not cached.
                    navController.navigateTo(Destinations.addBloodSugar())
                } else {
                    // When blood sugar is not yet configured, the tap goes to the setup screen
                    // instead of the add screen.
                    navController.navigateTo(Destinations.bloodSugarSetup())
                }
            },
            onAddHeartRate = {
                onDismissRequest()
                navController.navigateTo(Destinations.addHeartRate(true))
            },
            onAddActivity = {
                onDismissRequest()
                navController.navigateTo(Destinations.addActivity())
            }
        )
    }
}

/**
 * Lays out the menu card plus the pointer triangle; all callbacks default to no-ops, so the
 * content can be composed without handlers.
 */
@Composable
private fun BottomBarAddPopupContent(
    onAddMedicine: () -> Unit = {},
    onAddBloodPressure: () -> Unit = {},
    onAddBloodSugar: () -> Unit = {},
    onAddHeartRate: () -> Unit = {},
    onAddActivity: () -> Unit = {}
) {
    // The outer Column stacks the card and the triangle, so the triangle sits directly below the
    // card.
    Column {
        // 主内容区域
        Column(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .outerShadow(8.dp, 4.dp, Color.Black.copy(alpha = 0.2f), roundedCornerShape(24.dp))
                .rounded(24.dp)
                .background(Color.White)
                .padding(horizontal = 10.dp, vertical = 8.dp)
        ) {
            // Both items use weight(1f), so after the 1dp divider each gets half of the remaining
            // row width.
            Row(
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 第一个菜单项
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(70.dp)
                        .rounded(10.dp)
                        .clickable { onAddMedicine() },
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon and its label use the same string, so screen readers announce the
                    // same text that is shown.
                    Image(
                        painter = painterResource(R.drawable.ic_add_medicine),
                        contentDescription = stringResource(R.string.add_medicine),
                        modifier = Modifier.size(30.dp)
                    )
                    // The label is kept to one line; when it is too long for its half-width cell,
                    // basicMarquee scrolls it with no iteration limit instead of wrapping.
                    Text(
                        text = stringResource(R.string.add_medicine),
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        color = Color.Black,
                        maxLines = 1,
                        style = LabelTextStyle
                    )
                }

                // The vertical divider is 50dp inside a 70dp item row; the row's vertical
                // centering leaves 10dp of space above and below it.
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(50.dp)
                        .clipRectangle()
                        .background(DividerColor)
                )

                // 第二个菜单项
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(70.dp)
                        .rounded(10.dp)
                        .clickable { onAddBloodPressure() },
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Same 30dp icon size as the other items, so all five cells line up.
                    Image(
                        painter = painterResource(R.drawable.ic_add_blood_pressure),
                        contentDescription = stringResource(R.string.add_blood_pressure),
                        modifier = Modifier.size(30.dp)
                    )
                    // Same single-line marquee rule as the first label.
                    Text(
                        text = stringResource(R.string.add_blood_pressure),
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        color = Color.Black,
                        maxLines = 1,
                        style = LabelTextStyle
                    )
                }
            }

            // A full-width 1dp line separates the first row from the second.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .clipRectangle()
                    .background(DividerColor)
            )

            // The second row repeats the first row's two-cell layout, with equal weights and a
            // centered divider.
            Row(
                horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 第三个菜单项
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(70.dp)
                        .rounded(10.dp)
                        .clickable { onAddBloodSugar() },
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The blood sugar cell looks like the others; the choice between setup and
                    // entry happens only in the callback.
                    Image(
                        painter = painterResource(R.drawable.ic_add_blood_sugar),
                        contentDescription = stringResource(R.string.add_blood_sugar),
                        modifier = Modifier.size(30.dp)
                    )
                    // Same single-line marquee rule as the other labels.
                    Text(
                        text = stringResource(R.string.add_blood_sugar),
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        color = Color.Black,
                        maxLines = 1,
                        style = LabelTextStyle
                    )
                }

                // Same 1dp by 50dp divider as in the first row.
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(50.dp)
                        .clipRectangle()
                        .background(DividerColor)
                )

                // 第四个菜单项
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(70.dp)
                        .rounded(10.dp)
                        .clickable { onAddHeartRate() },
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Same 30dp icon size as the other cells.
                    Image(
                        painter = painterResource(R.drawable.ic_add_heart_rate),
                        contentDescription = stringResource(R.string.add_heart_rate),
                        modifier = Modifier.size(30.dp)
                    )
                    // Same single-line marquee rule as the other labels.
                    Text(
                        text = stringResource(R.string.add_heart_rate),
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        color = Color.Black,
                        maxLines = 1,
                        style = LabelTextStyle
                    )
                }
            }

            // Separates the second row from the lone fifth item.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .clipRectangle()
                    .background(DividerColor)
            )

            // 第五个菜单项
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .rounded(10.dp)
                    .clickable { onAddActivity() },
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fifth item is not in a Row and uses fillMaxWidth, so it spans the card's
                // whole inner width.
                Image(
                    painter = painterResource(R.drawable.ic_add_activity),
                    contentDescription = stringResource(R.string.add_activity),
                    modifier = Modifier.size(30.dp)
                )
                // Same single-line marquee rule as the other labels.
                Text(
                    text = stringResource(R.string.add_activity),
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    color = Color.Black,
                    maxLines = 1,
                    style = LabelTextStyle
                )
            }
        }

        // 指向底部栏的三角
        Canvas(
            modifier = Modifier
                .size(14.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            // The Canvas lambda's DrawScope receiver is passed on, so the path is sized to this
            // 14dp square.
            drawTriangle(this)
        }
    }
}

/**
 * 绘制三角形
 */
private fun drawTriangle(drawScope: DrawScope) {
    // Builds a downward-pointing triangle that fills the canvas. On a 42px square the points are
    // (0,0), (42,0) and (21,42).
    val path = Path()
    // The top edge spans the full width, so the triangle's base meets the card's bottom edge.
    path.moveTo(0f, 0f) // 左上角
    // Using the scope's size instead of a fixed number keeps the shape correct at any density.
    path.lineTo(drawScope.size.width, 0f) // 右上角
    // The tip sits at the horizontal center, in line with the canvas's centered alignment under
    // the card.
    path.lineTo(drawScope.size.width / 2, drawScope.size.height) // 下方中点
    // Closing the path adds the edge from the tip back to the start.
    path.close() // 闭合路径
    // The fill is white to match the card background, so card and triangle read as one shape.
    drawScope.drawPath(path, Color.White) // 填充颜色
}
