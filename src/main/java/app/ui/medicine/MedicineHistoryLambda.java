/*
 * Renders the banner ad content obtained from AdsProvider, passing the composer and
 * FullScreenAdController.contentFlags. invoke unboxes the change bits and returns Unit.
 * renderContent either skips the group or draws the banner inside trace start and end events while
 * tracing is active.
 */
package app.ui.medicine;

import Fc.Function2;

import P0.Composer;
import P0.ComposerKt;

import P3.FullScreenAdController;

import P5.AdsProvider;
import P5.BaseBannerAdContentKt;

import rc.Unit;

final class MedicineHistoryLambda implements Function2 {
    public static final MedicineHistoryLambda INSTANCE = new MedicineHistoryLambda();

    public final void renderContent(Composer composer, int changed) {
        // When the low two bits of changed equal 2 (for example changed = 2 gives 2 & 3 = 2) and
        // the composer reports skipping, the group is skipped without drawing.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key matches the one used in MedicineHistoryComposables, so trace
                // events line up with that composable.
                ComposerKt.traceEventStart(-670866562, changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.history.ComposableSingletons$MedicineHistoryFragmentKt.lambda$-670866562.<anonymous> (MedicineHistoryFragment.kt:63)");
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
