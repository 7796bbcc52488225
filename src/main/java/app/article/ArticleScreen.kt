/*
 * Chooses how the article list is framed based on state.hideBottomBar. When it is true, a
 * standalone BaseScreen shows a titled back-button top bar and an empty bottom bar. Otherwise
 * BaseHomeScreen is used. Both host the same ArticleScreenContent with the given state and click
 * callback.
 */
package app.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.article.screen.ArticleScreenContent
import app.explore.state.ArticleUiState
import app.navigation.LocalNavController
import app.navigation.actions.ResourceIds
import app.navigation2.navigateUpSafely
import app.ui.base.BaseHomeScreen
import app.ui.base.BaseScreen
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import ui.component.topbar.BasicTopBarWithBackButton

@Composable
fun ArticleScreen(
    state: ArticleUiState = ArticleUiState(),
    onArticleClick: (ExploreArticle) -> Unit = {},
) {
    // Read during composition so the back button's lambda can call navigateUpSafely on this
    // controller.
    val navController = LocalNavController.current
    if (state.hideBottomBar) BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                stringResource(ResourceIds.articleScreenTitle),
                { navController.navigateUpSafely() }
            )
        },
        bottomBar = {},
        content = {
            ArticleScreenContent(state, onArticleClick)
        },
    )
    else BaseHomeScreen { ArticleScreenContent(state, onArticleClick) }
}
