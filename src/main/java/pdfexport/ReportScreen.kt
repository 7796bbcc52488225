/*
 * Shows a generated report in one of three states chosen by `status`: a centered spinner while
 * nothing is ready, a failure image with a message, or a scrollable list of page bitmaps. The
 * bottom bar always ends with a banner ad and adds the share and save actions only on `Success`.
 * Each page image reports its drag offsets, and the vertical part is applied to the shared list
 * state so that dragging a page also scrolls the list. The scope and list state are remembered
 * once at the top so that every page's callback drives the same list.
 */
package pdfexport

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ui.base.BaseScreen as baseScreen
import ui.component.topbar.BasicTopBarWithBackButton
import app.ratings.TransformableImage
import app.ui.modifier.componentBorder
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import kotlinx.coroutines.launch

/**
 * `pdfPages` is read only in the `Success` branch, so it may be empty or stale in the other
 * states; `onBackClick` defaults to doing nothing.
 */
@Composable
fun ReportScreen(
    status: Status,
    pdfPages: List<Bitmap>,
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit,
    onBackClick: () -> Unit = {},
) {
    // `LazyListState.scrollBy` is a suspend call, so the page callbacks need this
    // composition-bound scope, whose jobs are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered outside the `when`, so the scroll position is kept across recompositions,
    // including a change of `status`.
    val listState = rememberLazyListState()

    baseScreen(topBar = {
        BasicTopBarWithBackButton(
            title = stringResource(R.string.report_title), onBackClick = { onBackClick() }
        )
    }, bottomBar = {
        Column {
            // The exhaustive `when` covers every `Status` value, so a new enum value will not
            // compile until it is handled here and in the content.
            when (status) {
                Status.Success -> ReportBottomBar(leadingAction = onShareClick,
                    trailingAction = onSaveClick)

                // These states get no action bar, so share and save can only be reached once the
                // report has succeeded.
                Status.None, Status.Processing, Status.Failure -> {}
            }


            // The ad sits below the optional action bar and is shown in every state.
            BaseBannerAdContent(AdsProvider.getBannerAll())
        }
    }, backgroundColor = Color(0xFFF8FDFF)) {
        // `None` and `Processing` share the spinner, so the two states look the same to the user.
        when (status) {
            Status.None, Status.Processing -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(color = AppColors.primary)
            }

            Status.Failure -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The image takes 40% of the column width and `aspectRatio(1f)` keeps it square;
                // on a 360dp-wide column that gives 144dp by 144dp.
                Image(
                    painter = painterResource(R.drawable.img_report_failed),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(0.4f)
                        .aspectRatio(1f),
                )
                Text(
                    text = stringResource(R.string.report_failed),
                    textAlign = TextAlign.Center,
                    style = AppTypography.body,
                )
            }

            // The 16dp content padding frames the whole list, and the 16dp spacing also separates
            // each page from the next.
            Status.Success -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                items(pdfPages) { bitmap ->
                    TransformableImage(
                        model = bitmap,
                        onScroll = { offset ->
                            // Forward the page's vertical pan to the list
                            if (offset.y != 0f) {
                                // The check avoids launching a coroutine for moves with no
                                // vertical part, and each nonzero offset scrolls the list by that
                                // many pixels.
                                scope.launch { listState.scrollBy(offset.y) }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color.White)
                            .componentBorder(shape = RoundedCornerShape(10.dp)),
                    )
                }
            }
        }
    }
}
