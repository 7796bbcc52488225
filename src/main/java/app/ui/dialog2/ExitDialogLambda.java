/*
 * Composable body that renders the ad from AdsProvider's getNativeExit with ActionIds.exitAction,
 * inside a trace section keyed -853337221 while tracing is active. ExitDialogSingletons wraps its
 * single instance.
 */
package app.ui.dialog2;

import ads.interstitial.NativeAdGroup;

import androidx.compose.foundation.layout.H_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import app.ads.AdsProvider;
import app.ads.banner2.NativeAdContent;
import app.navigation.actions.ActionIds;
import app.ui.modifier.BackgroundModifierKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ExitDialogLambda implements Function2 {
   public static final ExitDialogLambda INSTANCE = new ExitDialogLambda();

   public final void invoke(Composer $composer, int $changed) {
      // Composes unless the low two bits of $changed equal 2 while the composer is skipping; in
      // that case the whole group is skipped.
      if (($changed & 3) != 2 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-853337221, $changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.component.dialog.ComposableSingletons$ExitDialogKt.lambda$-853337221.<anonymous> (ExitDialog.kt:52)");
         }

         // The modifier is built from the inside out. H_2.h is applied to Modifier.Companion, then
         // BackgroundModifierKt.background is applied with a fixed long, and H_2.k is applied last
         // with T1.h_2.g(250). The ints after $composer are passed as fixed values.
         NativeAdContent.renderNativeAdContent(AdsProvider.INSTANCE.getNativeExit(), ActionIds.exitAction,
                 H_2.k(BackgroundModifierKt.background(H_2.h(Modifier.Companion, 0.0F, 1, null), 4293848814L),
                         T1.h_2.g(250), 0.0F, 2, null),
                 false, 0, null, false, false, null, null, null, null, false, false, 0L,
                 $composer, NativeAdGroup.GROUP_SIZE_LIMIT, 0, 32760);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

   }

   @Override
   public Object invoke(Object o, Object o1) {
      invoke((Composer) o, ((Number) o1).intValue());
      return Unit.INSTANCE;
   }
}
