/*
 * Composable body that calls BaseBannerAdContent with the result of AdsProvider's getBannerAll,
 * wrapped in a trace section while tracing is active. PersonalSettingsSingletons wraps its single
 * instance.
 */
package app.settings.personal;

import ads.interstitial.FullScreenAdController;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ads.AdsProvider;
import app.ads.BaseBannerAdContentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class PersonalSettingsLambda implements Function2 {
   public static final PersonalSettingsLambda INSTANCE = new PersonalSettingsLambda();

   public final void invoke(Composer $composer, int $changed) {
      // Runs the body unless the low two bits of $changed equal 2 while the composer is skipping.
      // For example, $changed 3 gives 3 != 2 and composes, while $changed 2 during skipping jumps
      // to the group end.
      if (($changed & 3) != 2 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(41508649, $changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.personal.ComposableSingletons$PersonalSettingsFragmentKt.lambda$41508649.<anonymous> (PersonalSettingsFragment.kt:105)");
         }

         BaseBannerAdContentKt.BaseBannerAdContent(AdsProvider.INSTANCE.getBannerAll(), $composer, FullScreenAdController.adContainerId);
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
