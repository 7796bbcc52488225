/*
 * Shows the article list as the fragment's Compose content, fed by the view model's state, and
 * sends a tapped article to the explore destination. Each resume shows the shared banner and loads
 * native article ads, and view creation logs one screen event.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.article.ArticleScreen
import app.article.ArticleViewModel
import app.navigation.actions.NavActions
import app.navigation2.FragmentNavigation
import app.util.EventLogger

class ArticleFragment : ArticleFragmentBase() {

    private val viewModel: ArticleViewModel by viewModels()

    @Composable
    override fun Content() {
        // Collecting the state flow makes the screen recompose whenever the view model publishes a
        // new state.
        val state by viewModel.state.collectAsState()
        ArticleScreen(
            state = state,
            onArticleClick = { article ->
                FragmentNavigation.navigate(this, NavActions.articleExplore(article))
            }
        )
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.bannerAll.show(requireActivity())
        AdsProvider.nativeArticles.loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("article_scr")
    }
}
