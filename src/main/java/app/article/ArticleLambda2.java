/*
 * Shows ArticleScreen as a composable function that skips when the composer allows it and
 * otherwise records trace events around the call while tracing runs.
 */
package app.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

final class ArticleLambda2 implements Function2 {
    public static final ArticleLambda2 INSTANCE = new ArticleLambda2();

    public final void Content(Composer composer, int i) {
        // The body is skipped only when (i & 3) is 2 and composer.getSkipping() holds.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-349631083, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ComposableSingletons$ArticleFragmentKt.lambda$-349631083.<anonymous> (ArticleFragment.kt:98)");
            }
            // Default mask 3 sets the low two bits, so both null arguments are replaced by the
            // screen's own defaults, and changed flags are 0.
            ArticleScreenKt.ArticleScreen(null, null, composer, 0, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
