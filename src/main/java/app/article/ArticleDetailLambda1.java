package app.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ads.AdsProvider;
import app.ads.BaseBannerAdContentKt;
import app.config.AdDefaults;

/**
 * Composable body showing the banner from AdsProvider.getBannerAll() on article detail.
 */
final class ArticleDetailLambda1 implements Function2 {
    public static final ArticleDetailLambda1 INSTANCE = new ArticleDetailLambda1();

    public final void Content(Composer composer, int i) {
        // The body is skipped only when the low two bits of i equal 2 and composer.getSkipping() holds; for
        // example, 6 & 3 = 2.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // traceEventStart and traceEventEnd share the same ComposerKt.isTraceInProgress() guard, so both run or neither does.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1154797180, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ComposableSingletons$ArticleDetailFragmentKt.lambda$-1154797180.<anonymous> (ArticleDetailFragment.kt:115)");
            }
            BaseBannerAdContentKt.BaseBannerAdContent(AdsProvider.INSTANCE.getBannerAll(), composer, AdDefaults.banner);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException unless the arguments are a Composer and a Number.
        Content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
