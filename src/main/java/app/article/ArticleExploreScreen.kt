/*
 * Shows an article's web page inside a Compose screen with a browser-like toolbar that has back,
 * forward, the page title and reload. One web view state and one navigator are remembered together
 * and shared by the toolbar and the WebView. The arrows' enabled state and tint therefore follow
 * the page history the WebView reports. A one-second timer decides when the WebView is created,
 * and a thin progress bar sits above it while a page loads. The public wrapper passes its
 * arguments straight to the private composable.
 */
package app.article

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import app.R
import app.ui.base.BaseScreen
import ui.component.topbar.BasicTopBarWithBackButton
import app.ui.modifier.rippleClickable
import app.ui.theme.PrimaryColor
import app.ui.theme.ToolbarBackground
import app.ui.theme.appTextStyle
import app.util.stringResources
import kotlinx.coroutines.delay

@Composable
private fun ArticleExploreScreen(
    article: ExploreArticle,
    onBack: () -> Unit = {},
) {
    // Loads article.url; its isLoading and pageTitle feed the progress bar and the title text
    // below.
    val webViewState = rememberWebViewState(article.url)
    // Goes to the WebView and is also read by the toolbar, so canGoBack and canGoForward reflect
    // the history that the WebView reports.
    val navigator = rememberWebViewNavigator()
    // Uses remember, not rememberSaveable, so ready starts false each time the screen enters
    // composition and the delay runs again.
    var ready by remember { mutableStateOf(false) }

    // The web view is only shown after a short delay; a spinner is shown until then
    LaunchedEffect(Unit) {
        // Waits 1000 ms; if the screen leaves composition first, the effect is cancelled and ready
        // is never set.
        delay(1000)
        ready = true
    }

    // Back leaves the screen only while the page has no history to go back to
    BackHandler(enabled = !navigator.canGoBack, onBack = { onBack() })

    BaseScreen(
        topBar = {
            Column {
                // This back button always calls onBack, even when the page has history, unlike the
                // system back key.
                BasicTopBarWithBackButton(
                    title = stringResource(article.titleId),
                    onBackClick = { onBack() }
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ToolbarBackground)
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Disabled and tinted gray while there is no earlier page; a click steps one
                    // page back in the WebView.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_back),
                        contentDescription = R.string.back.stringResources(),
                        modifier = Modifier
                            .size(24.dp)
                            .rippleClickable(enabled = navigator.canGoBack) { navigator.navigateBack() },
                        tint = if (navigator.canGoBack) PrimaryColor else Color.Gray,
                    )
                    // Mirrors the back arrow, using forward history instead.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_forward),
                        contentDescription = R.string.forward.stringResources(),
                        modifier = Modifier
                            .size(24.dp)
                            .rippleClickable(enabled = navigator.canGoForward) { navigator.navigateForward() },
                        tint = if (navigator.canGoForward) PrimaryColor else Color.Gray,
                    )
                    // pageTitle is null until the page reports a title and is then shown as empty
                    // text; weight(1f) gives the title the width left between the icons, cut to
                    // one ellipsized line.
                    Text(
                        text = webViewState.pageTitle ?: "",
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = appTextStyle(16, 500, Color.Black),
                    )
                    // Unlike the arrows, reload is always enabled and always tinted with the
                    // primary color.
                    Icon(
                        painter = painterResource(R.drawable.ic_reload),
                        contentDescription = R.string.reload.stringResources(),
                        modifier = Modifier
                            .size(24.dp)
                            .rippleClickable { navigator.reload() },
                        tint = PrimaryColor,
                    )
                }
            }
        }
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            // The bar lies in the Column above the weighted Box, so the web area shrinks by 4 dp
            // while a page loads.
            if (webViewState.isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp),
                    color = PrimaryColor,
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // Until ready is set, the WebView does not exist, so the navigator reports no
                // history and the arrows stay gray.
                if (ready) {
                    // captureBackPresses = true lets the WebView's own back handler walk page
                    // history while it has any; the toolbar arrows walk it too.
                    WebView(
                        state = webViewState,
                        modifier = Modifier.matchParentSize(),
                        captureBackPresses = true,
                        navigator = navigator,
                        onCreated = {
                            it.settings.javaScriptEnabled = true
                            it.setBackgroundColor(android.graphics.Color.WHITE)
                        },
                    )
                } else {
                    CircularProgressIndicator(color = PrimaryColor)
                }
            }
        }
    }
}

/**
 * Public entry point that forwards both arguments unchanged.
 */
@Composable
fun showArticleExploreScreen(
    article: ExploreArticle,
    onBack: () -> Unit = {},
) {
    ArticleExploreScreen(article,onBack)
}
