/*
 * Shows a horizontally scrolling row of chips, one per article type, above an animated list of the
 * selected type's articles. The selected type is saveable local state seeded from the UI state.
 * Tapping a chip changes it, and AnimatedContent swaps the list. Tapping an article logs an event,
 * then either passes an explore article to the caller's callback or navigates to a detail route,
 * and finally requests native ads. An ad slot is drawn below the second article.
 */
package app.article.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ArticleType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import app.ads.AdsProvider
import app.ads.banner2.NativeAdContent
import app.explore.state.ArticleUiState
import app.navigation.actions.NavActions
import app.navigation2.navigateIfValid as executeEvent
import app.navigation.local.LocalNavController
import app.util.EventLogger
import theme.AppColors
import theme.AppTypography
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape

@Composable
fun ArticleScreenContent(
    uiState: ArticleUiState = ArticleUiState(),
    onExploreArticleClick: (ExploreArticle) -> Unit = {},
    modifier: Modifier = Modifier
) {
    val navController = LocalNavController.current
    // rememberSaveable has no key here, so initialPage only seeds the first value. Later changes
    // to uiState.initialPage are ignored, while the user's selection survives recreation.
    var selectedType by rememberSaveable { mutableStateOf(uiState.initialPage) }
    Column(modifier = modifier.padding(top = 10.dp).fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This spacer and the one after the loop, combined with spacedBy, leave an 8dp inset
            // before the first chip and after the last one inside the scroll.
            Spacer(modifier = Modifier.width(8.dp))
            // One chip is drawn per enum entry, in declaration order. The selected chip gets the
            // label style, the selected color, a thicker 1.5dp border and a filled background.
            // Other chips use the caption style and a 1dp border.
            ArticleType.entries.forEach {
                val text = stringResource(it.titleId)
                val typography =
                    if (selectedType == it) AppTypography.labelLargeStyle() else AppTypography.captionStyle()
                val color =
                    if (selectedType == it) AppColors.tabSelected() else Color.Unspecified
                Text(
                    text = text,
                    modifier = Modifier
                        .clipRounded(12.dp)
                        .then(
                            if (selectedType == it) {
                                Modifier
                                    .border(1.5.dp, AppColors.tabSelected(), roundedShape(12.dp))
                                    .background(AppColors.tabSelectedBackground())
                            } else {
                                Modifier.border(1.dp, AppColors.tabBorder(), roundedShape(12.dp))
                            }
                        )
                        .clickable { selectedType = it }
                        .padding(horizontal = 24.dp, vertical = 6.dp),
                    color = color,
                    style = typography,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The target state is the selected type, so each chip tap animates from the old list to
        // the new type's list.
        AnimatedContent(targetState = selectedType, modifier = Modifier.fillMaxWidth().weight(1f), label = "") { articleType ->
            articleType.articles.run {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentPadding = PaddingValues(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items are keyed by article name, so names must be unique within one type
                    // because LazyColumn rejects duplicate keys. A null content type puts every
                    // row in the same reuse pool.
                    items(size, key = { index -> this@run[index].name }, contentType = { null }) { index ->
                        val article = this@run[index]
                        // The click handler logs first, then dispatches, then requests native ads
                        // on the shared provider. The ad request runs after either branch.
                        ArticleItem(article = article, onClick = {
                            EventLogger.logEvent("article_scr_view_content_click")
                            if (article is ExploreArticle) {
                                onExploreArticleClick(article)
                            } else {
                                // The route is built from the enum name and the article name. If
                                // no nav controller is provided, navigation is skipped and the
                                // click only logs and loads ads.
                                navController?.executeEvent(NavActions.articleDetail(articleType.name, article.name))
                            }
                            AdsProvider.nativeArticles.loadAds(App.instance)
                        })
                        // The ad is emitted inside the second article's item, below that article.
                        // A type with fewer than two articles shows no ad.
                        if (index == 1) {
                            NativeAdContent.renderNativeAdContent(AdsProvider.nativeArticles, R.layout.native_ad_article, modifier = Modifier.padding(top = 12.dp).fillMaxWidth().clipRounded(12.dp).background(Color(0xFFF8F8F8)))
                        }
                    }
                }
            }
        }
    }
}
