/*
 * Renders the banner ad content obtained from AdsProvider, passing the composer and
 * FullScreenAdController.contentFlags. invoke unboxes the change bits and returns Unit.
 * renderContent either skips the group or draws the banner, bracketing the draw with trace start
 * and end events while tracing is active.
 */
package app.ui.bloodpressure;

import Fc.Function2;

import P0.Composer;
import P0.ComposerKt;

import P3.FullScreenAdController;

import P5.AdsProvider;
import P5.BaseBannerAdContentKt;

import rc.Unit;

final class BloodPressureHistoryLambda implements Function2 {
    public static final BloodPressureHistoryLambda INSTANCE = new BloodPressureHistoryLambda();

    public final void renderContent(Composer composer, int changed) {
        // When the low two bits of changed equal 2 (for example changed = 6 gives 6 & 3 = 2) and
        // the composer reports skipping, the whole group is skipped and nothing is drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key matches the one used when BloodPressureHistoryComposables creates
                // the lambda, so trace events line up with that composable.
                ComposerKt.traceEventStart(1425961995, changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.history.ComposableSingletons$BloodPressureHistoryFragmentKt.lambda$1425961995.<anonymous> (BloodPressureHistoryFragment.kt:76)");
            }

            BaseBannerAdContentKt.BaseBannerAdContent(AdsProvider.INSTANCE.getBannerAll(), composer, FullScreenAdController.contentFlags);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

    }

    @Override
    public Object invoke(Object a, Object b) {
        renderContent((Composer) a, ((Number) b).intValue());
        return Unit.INSTANCE;
    }
}
