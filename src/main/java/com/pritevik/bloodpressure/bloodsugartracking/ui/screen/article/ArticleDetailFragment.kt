/*
 * Shows one article picked by two string arguments, a type name and an article name, and routes
 * back actions through interstitial ads. onViewCreated resolves the type enum, then looks up the
 * name in the enum that matches that type, and stores the result in Compose state that Content
 * reads. Until then, and whenever resolution fails, the article stays null. A missing or unknown
 * argument leads to navigating up. On each resume the fragment also shows a destination ad and a
 * banner.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article

import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ads.AdsProvider
import app.article.ArticleDetailScreenContent
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.Article
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ArticleType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.BloodPressureArticle
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.BloodSugarArticle
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.SelveVanArticle
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.HeartRateArticle

class ArticleDetailFragment : ArticleDetailBaseFragment() {
    /**
     * Compose state, so setting it in onViewCreated recomposes Content. It starts as null.
     */
    private var article by mutableStateOf<Article?>(null)

    @Composable
    override fun Content() {
        // While Content is composed, the system back press goes to onBackClicked instead of the
        // default back handling.
        BackHandler {
            onBackClicked()
        }
        ArticleDetailScreenContent(
            article = article,
            onBackClick = { onNavigateUpClicked() },
        )
    }

    private fun onBackClicked(){
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun onNavigateUpClicked(){
      // Makes the same call as onBackClicked, so the up button and system back behave alike.
      InterstitialNavigator.showInterstitialAd(this)
    }
override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from another screen, not only on first
        // display.
        InterstitialNavigator.showAdForDestination(this)
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val articleTypeName = arguments?.getString("articleType")
        val articleName = arguments?.getString("articleName")
        // Both arguments are required. If either is missing, the fragment navigates up at once.
        if (articleTypeName != null && articleName != null) {
            // valueOf throws for an unknown name at either step. For example, type BloodSugar with
            // a name not in BloodSugarArticle fails at the second lookup. The catch then logs the
            // error and navigates up, leaving the article null.
            try {
                val articleType = ArticleType.valueOf(articleTypeName)
                // The when has no else branch, so each ArticleType value needs its own branch
                // naming the enum to search.
                val article = when (articleType) {
                    ArticleType.Explore -> ExploreArticle.valueOf(articleName)
                    ArticleType.BloodSugar -> BloodSugarArticle.valueOf(articleName)
                    ArticleType.BloodPressure -> BloodPressureArticle.valueOf(articleName)
                    ArticleType.HeartRate -> HeartRateArticle.valueOf(articleName)
                    ArticleType.SelveVan -> SelveVanArticle.valueOf(
                        articleName
                    )
                }
                this.article = article
            } catch (e: Exception) {
                e.printStackTrace()
                FragmentNavigation.navigateUp(this)
            }

        } else
            FragmentNavigation.navigateUp(this)
    }
}
