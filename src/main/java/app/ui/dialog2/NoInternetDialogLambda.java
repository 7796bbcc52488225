/*
 * Composable body that calls NoInternetDialogKt.NoInternetDialogContent with flags 0, wrapped in a
 * trace section while tracing is active. NoInternetDialogSingletons wraps its single instance.
 */
package app.ui.dialog2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class NoInternetDialogLambda implements Function2 {
   public static final NoInternetDialogLambda INSTANCE = new NoInternetDialogLambda();

   public final void invoke(Composer $composer, int $changed) {
      // Skips only when the low two bits of $changed are 2 and the composer reports skipping;
      // otherwise it composes.
      if (($changed & 3) != 2 || !$composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1065403133, $changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.component.dialog.ComposableSingletons$NoInternetDialogKt.lambda$1065403133.<anonymous> (NoInternetDialog.kt:61)");
         }

         NoInternetDialogKt.NoInternetDialogContent($composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

   }

   @Override
   public Object invoke(Object o, Object o1) {
      // Bridge for untyped callers that unboxes the flags and returns Unit.
      invoke((Composer) o, ((Number) o1).intValue());
      return Unit.INSTANCE;
   }
}
