/*
 * Declares one method that fills an ArticleExploreFragment's dependencies before use.
 */
package app.article;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ArticleExploreFragment;

public interface ArticleExploreFragmentInjector {
    void inject(ArticleExploreFragment articleExploreFragment);
}
