/*
 * Declares one method that fills an ArticleDetailFragment's dependencies.
 */
package app.article;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ArticleDetailFragment;

public interface ArticleDetailFragmentInjector {
    void inject(ArticleDetailFragment articleDetailFragment);
}
