package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import app.article.ArticleExploreFragmentArgs
import app.article.showArticleExploreScreen
import app.navigation2.FragmentNavigation
import app.util.EventLogger
import androidx.navigation.NavArgsLazy

class ArticleExploreFragment : ArticleExploreBaseFragment() {
    // Navigation arguments read lazily from the fragment's argument bundle
    private val args by NavArgsLazy(ArticleExploreFragmentArgs::class) {
        // Missing arguments throw on first read of args, from Content, not at
        // construction.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    @Composable
    override fun Content() {
        showArticleExploreScreen(article = args.article) {
            navigateBack()
        }
    }

    private fun navigateBack() {
        FragmentNavigation.navigateUp(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
// This is logged on every view creation, including recreation.
EventLogger.logEvent("article_explore_scr")
    }

}
