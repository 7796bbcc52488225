/*
 * Declares one method that fills an ArticleFragment's dependencies.
 */
package app.article;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ArticleFragment;

public interface ArticleFragmentInjector {
    void inject(ArticleFragment articleFragment);
}
