/*
 * Draws the app's bottom navigation bar: four tab items with a round add button in the middle, and
 * a quick-add popup anchored to that button. Each tab's selected look comes from the current back
 * stack destination's hierarchy. A tab tap shows an interstitial ad and navigates only when the ad
 * closes. The popup's visibility is one local flag. A tap on the add button or any emission on
 * tickFlow sets it, and the popup's dismiss callback clears it. The add button also runs a timed
 * animation loop for as long as it stays in composition.
 */
package app.ui.bottombar

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.ads.AdsManager
import app.common.localizedString
import app.util.logEvent
import app.navigation.navigateTo
import app.ui.modifier.coloredShadow
import app.ui.modifier.pressEffect
import app.ui.navigation.LocalNavController
import app.ui.theme.JostRegular10
import app.ui.theme.Neutral5
import app.ui.theme.Primary
import app.ui.window.findActivity
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.ui.component.bottombar.BottomBarItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * One value sets both the row height and the exported BottomBarHeight, so the popup offset always
 * matches the bar's real height.
 */
private val itemSize: Dp = 90.dp

/** The height of [BottomBar]; the quick-add popup opens above it. */
val BottomBarHeight: Dp = itemSize

// Mỗi lần emit sẽ mở popup thêm mới
val tickFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

@Composable
fun BottomBar(modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    // A freshly remembered controller has no graph or back stack, so destination stays null and no
    // tab shows as selected.
    val nav = LocalNavController.current ?: rememberNavController()
    // Read as State, so every navigation recomposes the bar and rebuilds the click lambdas with
    // the new destination.
    val backEntry by nav.currentBackStackEntryAsState()
    val destination = backEntry?.destination

    var shouldShowAddPopup by remember { mutableStateOf(false) }

    // Runs once each time the bar enters composition, so an ad is already loading before the first
    // tab tap tries to show one.
    LaunchedEffect(Unit) {
        if (AdsManager.interstitial().isEnabled()) {
            AdsManager.interstitial().preload(ctx)
        }
    }

    LaunchedEffect(Unit) {
        // Every emission only sets the flag to true, so an emission while the popup is already
        // open changes nothing. Collection stops when the bar leaves composition.
        tickFlow.collectLatest {
            shouldShowAddPopup = true
        }
    }

    // The four tabs take weight 1f each and split the width left after the fixed 56dp add button
    // and the 16dp gaps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(itemSize)
            .background(Color.White)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Home
        BottomBarItemContent(
            isSelected = destination?.hierarchy?.any { it.id == BottomBarItem.Home.destinationId } == true,
            drawableId = BottomBarItem.Home.drawableId,
            activeDrawableId = BottomBarItem.Home.activeDrawableId,
            nameId = BottomBarItem.Home.nameId,
            modifier = Modifier.weight(1f),
            onClick = {
                if (destination == null || destination.id != BottomBarItem.Home.homeDestinationId) {
                    // The guard compares with homeDestinationId, not the destinationId used for
                    // selection. A tap therefore does nothing only on the tab's root screen, and
                    // from a nested screen inside the tab it still navigates. Navigation runs only
                    // in onClosed. onFailed just reports to AdsManager.onShowFailed and does not
                    // navigate here.
                    AdsManager.interstitial().show(
                        ctx.findActivity(),
                        onClosed = {
                            nav.navigateTo(BottomBarItem.Home.directions)
                        },
                        onFailed = {
                            AdsManager.onShowFailed()
                        },
                    )
                }
            }
        )

        // Medicine
        BottomBarItemContent(
            isSelected = destination?.hierarchy?.any { it.id == BottomBarItem.Medicine.destinationId } == true,
            drawableId = BottomBarItem.Medicine.drawableId,
            activeDrawableId = BottomBarItem.Medicine.activeDrawableId,
            nameId = BottomBarItem.Medicine.nameId,
            modifier = Modifier.weight(1f),
            onClick = {
                if (destination == null || destination.id != BottomBarItem.Medicine.homeDestinationId) {
                    // Follows the same ad-then-navigate pattern as Home, with Medicine's own ids
                    // and directions.
                    AdsManager.interstitial().show(
                        ctx.findActivity(),
                        onClosed = {
                            nav.navigateTo(BottomBarItem.Medicine.directions)
                        },
                        onFailed = {
                            AdsManager.onShowFailed()
                        },
                    )
                }
            }
        )

        // Keeping the popup in the same Box as the button makes the button the popup's anchor.
        Box {
            AddButtonContent(
                onClick = {
                    logEvent("bottom_bar_add_click")
                    shouldShowAddPopup = true
                }
            )

            // Reopening needs a new tap or tick after onDismissRequest has reset the flag to
            // false.
            BottomBarAddPopup(
                show = shouldShowAddPopup,
                onDismissRequest = {
                    shouldShowAddPopup = false             // đóng popup
                },
            )
        }

        // Activity
        BottomBarItemContent(
            isSelected = destination?.hierarchy?.any { it.id == BottomBarItem.Activity.destinationId } == true,
            drawableId = BottomBarItem.Activity.drawableId,
            activeDrawableId = BottomBarItem.Activity.activeDrawableId,
            nameId = BottomBarItem.Activity.nameId,
            modifier = Modifier.weight(1f),
            onClick = {
                logEvent("bottom_bar_activity_click")
                if (destination == null || destination.id != BottomBarItem.Activity.homeDestinationId) {
                    // Logging comes before the guard, so the event is recorded even when the tap
                    // leads to no ad and no navigation.
                    AdsManager.interstitial().show(
                        ctx.findActivity(),
                        onClosed = {
                            nav.navigateTo(BottomBarItem.Activity.directions)
                        },
                        onFailed = {
                            AdsManager.onShowFailed()
                        },
                    )
                }
            }
        )

        // Article
        BottomBarItemContent(
            isSelected = destination?.hierarchy?.any { it.id == BottomBarItem.Article.destinationId } == true,
            drawableId = BottomBarItem.Article.drawableId,
            activeDrawableId = BottomBarItem.Article.activeDrawableId,
            nameId = BottomBarItem.Article.nameId,
            modifier = Modifier.weight(1f),
            onClick = {
                if (destination == null || destination.id != BottomBarItem.Article.homeDestinationId) {
                    // Follows the same guarded ad-then-navigate flow as the other tabs, for
                    // Article.
                    AdsManager.interstitial().show(
                        ctx.findActivity(),
                        onClosed = {
                            nav.navigateTo(BottomBarItem.Article.directions)
                        },
                        onFailed = {
                            AdsManager.onShowFailed()
                        },
                    )
                }
            }
        )
    }
}

// ===== Add Button (nút lớn ở giữa) =====

@Composable
private fun AddButtonContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val pagerState = rememberPagerState(pageCount = { 3 })
    // This counter drives both effects below. Each change restarts them.
    var count by remember { mutableIntStateOf(0) }
    var rotationDeg by remember { mutableFloatStateOf(0f) }

    // 3s đếm 0..2
    LaunchedEffect(Unit) {
        // The loop ends only when the button leaves composition and the effect is cancelled. Every
        // 3000 ms the count steps 0 → 1 → 2 → 0, so one full cycle takes 9 seconds.
        while (true) {
            delay(3_000)
            count = if (count == 2) 0 else count + 1
        }
    }

    // Cuộn pager tới trang count
    LaunchedEffect(count) {
        pagerState.animateScrollToPage(count, animationSpec = tween(durationMillis = 1000))
    }

    // Xoay icon 0..180 độ mỗi lần count đổi, rồi trả về 0
    LaunchedEffect(count) {
        // Each new count restarts this effect and turns the icon from 0 to 180 degrees over 1000
        // ms. That finishes well before the next 3000 ms tick.
        animate(0f, 180f, animationSpec = tween(durationMillis = 1000)) { newValue, _ ->
            rotationDeg = newValue
        }
        // The reset is not visible because a plus sign looks the same at 0 and 180 degrees. The
        // next turn can then start again from 0.
        rotationDeg = 0f
    }

    // Modifiers apply in order. The shadow and press effect wrap the click area, and the gradient
    // background is drawn inside them.
    Box(
        modifier = modifier
            .size(56.dp)
            .coloredShadow(10.dp, 6.dp, Color(0x7727C2FE), CircleShape)
            .pressEffect()
            .clickable {
                // In BottomBar this callback logs the click and opens the add popup.
                onClick()
            }
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF15BBEF),
                        Color(0xFF5BD6FD)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Only the icon rotates, so the shadow and gradient stay still while the plus sign turns.
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = localizedString(R.string.add),
            modifier = Modifier
                .size(32.dp)
                .rotate(rotationDeg),
            tint = Color.White
        )
    }
}

// ===== Item content =====
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BottomBarItemContent(
    isSelected: Boolean,
    drawableId: Int,
    activeDrawableId: Int,
    nameId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The ripple is unbounded with a 35dp radius, so it can spread past the item's weighted
    // bounds. Each item remembers its own interaction source.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = 35.dp),
                onClick = onClick
            )
            .padding(top = 4.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selection swaps both the icon, here, and the label colour below, between Primary and
        // Neutral5.
        val iconId = if (isSelected) activeDrawableId else drawableId
        Image(
            painter = painterResource(id = iconId),
            contentDescription = localizedString(nameId),
            modifier = Modifier.size(26.dp)
        )
        // maxLines = 1 keeps the label on one line. basicMarquee scrolls it only when the text is
        // wider than the item, and with Int.MAX_VALUE iterations it keeps scrolling for as long as
        // it is shown.
        Text(
            text = stringResource(id = nameId),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = if (isSelected) Primary else Neutral5,
            maxLines = 1,
            style = JostRegular10
        )
    }
}
