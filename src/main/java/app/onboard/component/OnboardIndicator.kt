/*
 * Draws a row of page-indicator bars, one per page, spaced 6 dp apart. The bar at index
 * currentPage is wider and takes activeColor, while every other bar is 8 dp wide and takes
 * inactiveColor.
 */
package app.onboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.modifier.clipRectangle
import app.theme.colorPrimary
import app.theme.outlineColor

@Composable
fun OnboardIndicator(
    currentPage: Int,
    pageCount: Int,
    modifier: Modifier = Modifier,
    activeColor: Color = colorPrimary,
    inactiveColor: Color = outlineColor
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // If pageCount is zero or negative, no bars are drawn. If currentPage is outside 0 until
        // pageCount, every bar stays inactive. For example, pageCount 4 and currentPage 1 give
        // widths 8, 40, 8 and 8 dp, which with three 6 dp gaps is 82 dp in all.
        repeat(pageCount) { index ->
            val isActive = currentPage == index

            val backgroundColor = when {
                isActive -> activeColor
                else -> inactiveColor
            }

            // These widths are in dp. Every bar has the same 8 dp height, so the active bar is a
            // 40×8 strip and each inactive bar is an 8×8 square.
            val indicatorWidth = when {
                isActive -> 40
                else -> 8
            }

            Spacer(
                modifier = Modifier
                    .width(indicatorWidth.dp)
                    .height(8.dp)
                    .clipRectangle()
                    .background(backgroundColor)
            )
        }
    }
}
