/*
 * Draws a one-line, 48 dp benefit strip that advances by itself. A pager with 10000 pages starts
 * at page 5000, and a coroutine started once moves it forward one page at a time. Each page is
 * drawn by BenefitPagerItem, which wraps the index over proBenefits.
 */
package app.iap.component

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import kotlinx.coroutines.delay

/**
 * The list order is the display order; page 5000 % 4 = 0, so the first benefit shows first.
 */
internal val proBenefits: List<Int> = listOf(ResourceIds.firstProBenefit, ResourceIds.secondProBenefit,
    ResourceIds.thirdProBenefit, ResourceIds.fourthProBenefit)

@Composable
internal fun StoreProBenefitPager(modifier: Modifier = Modifier) {
  // Starts in the middle of a large page count so the pager can keep scrolling forward
  val pagerState = rememberPagerState(initialPage = 5000) { 10000 }

  // Auto-scrolls to the next page every 4 seconds
  LaunchedEffect(Unit) {
    // The first page stays up 4 s before the first move.
    delay(4000)
    while (true) {
      // animateScrollToPage suspends for the 1000 ms animation, so each page cycle takes about 5
      // s.
      pagerState.animateScrollToPage(pagerState.currentPage + 1, animationSpec = tween(1000))
      delay(4000)
    }
  }

  // With user scrolling off, only the effect above changes pages.
  HorizontalPager(state = pagerState, modifier = modifier.height(48.dp).fillMaxWidth(),
      userScrollEnabled = false) { page ->
    BenefitPagerItem(page)
  }
}
