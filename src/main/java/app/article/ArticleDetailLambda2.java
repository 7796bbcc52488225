/*
 * Renders the article detail screen for BloodSugarArticle.Article1 as a function of a composer and
 * a change-flags int. It skips the work when Compose allows it. Otherwise it brackets the screen
 * call with trace events while tracing runs.
 */
package app.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.BloodSugarArticle;

final class ArticleDetailLambda2 implements Function2 {
    public static final ArticleDetailLambda2 INSTANCE = new ArticleDetailLambda2();

    public final void Content(Composer composer, int i) {
        // The body is skipped only when (i & 3) is 2 and composer.getSkipping() holds.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-524965643, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ComposableSingletons$ArticleDetailFragmentKt.lambda$-524965643.<anonymous> (ArticleDetailFragment.kt:149)");
            }
            // Default mask 2 sets only bit 1, so the null second argument is replaced by that
            // parameter's default, while changed flags 6 go with the article.
            ArticleDetailScreenKt.ArticleDetailScreenContent(BloodSugarArticle.Article1, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the Number to int and returns Unit, so callers using it as a plain two-argument
        // function get no value back.
        Content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
