/*
 * Draws the shared banner ad as a composable function. When the flags and composer allow it, the
 * function jumps to the group end. Otherwise it passes AdsProvider's getBannerAll result and
 * AdDefaults.banner to BaseBannerAdContent, wrapped in trace events while tracing runs.
 */
package app.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ads.AdsProvider;
import app.ads.BaseBannerAdContentKt;
import app.config.AdDefaults;

final class ArticleLambda1 implements Function2 {
    public static final ArticleLambda1 INSTANCE = new ArticleLambda1();

    public final void Content(Composer composer, int i) {
        // The body is skipped only when (i & 3) is 2 and composer.getSkipping() holds; for example, i = 6.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1744843222, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ComposableSingletons$ArticleFragmentKt.lambda$1744843222.<anonymous> (ArticleFragment.kt:76)");
            }
            BaseBannerAdContentKt.BaseBannerAdContent(AdsProvider.INSTANCE.getBannerAll(), composer, AdDefaults.banner);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Casts the first argument to Composer and unboxes the second to int, then returns Unit,
        // so the call works where a Function2 is expected.
        Content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
