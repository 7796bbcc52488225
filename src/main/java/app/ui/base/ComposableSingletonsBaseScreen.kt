/*
 * Holds ten composable lambda instances and the private functions that back them. Each body first
 * checks whether it may skip, then opens and closes a trace section when tracing is running, with
 * nothing emitted in between. Because they live in an object, each instance is built once, on
 * first access to the object, and every later read returns that same instance. Eight take
 * (Composer, Int) and two take (BoxScope, Composer, Int); in both, the trailing Int carries change
 * bits that the body tests before doing anything else.
 */
package app.ui.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Shared composable lambdas used by BaseScreen; each one renders nothing.
object ComposableSingletonsBaseScreen {
    /**
     * The integer key given to composableLambdaInstance is the same one the body passes to
     * traceEventStart, so changing it in one place means changing it in the other to keep trace
     * sections tied to this lambda.
     */
    val lambda27: Function2<Composer, Int, Any?> = composableLambdaInstance(-1616908010, false, ComposableSingletonsBaseScreen::`lambda27$lambda$0`)

    val lambda28: Function2<Composer, Int, Any?> = composableLambdaInstance(-213529082, false, ComposableSingletonsBaseScreen::`lambda28$lambda$1`)

    val lambda29: Function2<Composer, Int, Any?> = composableLambdaInstance(-1762206681, false, ComposableSingletonsBaseScreen::`lambda29$lambda$2`)

    val lambda30: Function2<Composer, Int, Any?> = composableLambdaInstance(-1536693210, false, ComposableSingletonsBaseScreen::`lambda30$lambda$3`)

    /**
     * Three-argument lambdas receive a BoxScope value that the body never reads.
     */
    val lambda33: Function3<BoxScope, Composer, Int, Any?> = composableLambdaInstance(1434751613, false, ComposableSingletonsBaseScreen::`lambda33$lambda$4`)

    /**
     * lambda53 through lambda56 repeat the two-argument pattern of lambda27, each with its own key
     * that its body reuses for tracing.
     */
    val lambda53: Function2<Composer, Int, Any?> = composableLambdaInstance(-888058085, false, ComposableSingletonsBaseScreen::`lambda53$lambda$5`)

    val lambda54: Function2<Composer, Int, Any?> = composableLambdaInstance(-96466901, false, ComposableSingletonsBaseScreen::`lambda54$lambda$6`)

    val lambda55: Function2<Composer, Int, Any?> = composableLambdaInstance(425174698, false, ComposableSingletonsBaseScreen::`lambda55$lambda$7`)

    val lambda56: Function2<Composer, Int, Any?> = composableLambdaInstance(375111179, false, ComposableSingletonsBaseScreen::`lambda56$lambda$8`)

    /**
     * Like lambda33, this three-argument instance is backed by a body that tests mask 17 rather
     * than mask 3.
     */
    val lambda59: Function3<BoxScope, Composer, Int, Any?> = composableLambdaInstance(-1884522988, false, ComposableSingletonsBaseScreen::`lambda59$lambda$9`)

    private fun `lambda27$lambda$0`(it: Composer, i: Int) {
        // Skips only when the low two bits of i equal 2 and the composer reports skipping. For
        // example, i = 6 gives 6 and 3 = 2, so a skipping composer jumps to the group end; i = 3
        // gives 3, so the body runs on to the trace checks.
        if ((i and 3) == 2 && it.skipping) {
            // Tells the composer to keep what this group recorded before, then returns before any
            // trace calls.
            it.skipToGroupEnd()
            return
        }
        // Start and end each get their own isTraceInProgress check, so a trace section is opened
        // and closed only while tracing is on. The description string names a source position for
        // the trace.
        if (isTraceInProgress()) {
            traceEventStart(-1616908010, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$-1616908010.<anonymous> (BaseScreen.kt:27)")
        }
        // No work runs between start and end, so the traced section covers an empty body.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun `lambda28$lambda$1`(it: Composer, i: Int) {
        if ((i and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-213529082, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$-213529082.<anonymous> (BaseScreen.kt:28)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun `lambda29$lambda$2`(it: Composer, i: Int) {
        if ((i and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1762206681, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$-1762206681.<anonymous> (BaseScreen.kt:29)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun `lambda30$lambda$3`(it: Composer, i: Int) {
        if ((i and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1536693210, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$-1536693210.<anonymous> (BaseScreen.kt:30)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun `lambda33$lambda$4`(it: BoxScope, composer: Composer, i: Int) {
        // Mask 17 tests bit 0 and bit 4 and leaves out bits 1 to 3, so the BoxScope argument's
        // change state has no effect. For example, i = 16 and i = 18 both give 16 and can skip,
        // while i = 17 gives 17 and always reaches the trace calls.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1434751613, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$1434751613.<anonymous> (BaseScreen.kt:33)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Two-argument body for lambda53, using the same mask-3 skip test as lambda27's body.
     */
    private fun `lambda53$lambda$5`(it: Composer, i: Int) {
        if ((i and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-888058085, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$-888058085.<anonymous> (BaseScreen.kt:53)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun `lambda54$lambda$6`(it: Composer, i: Int) {
        if ((i and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-96466901, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$-96466901.<anonymous> (BaseScreen.kt:54)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun `lambda55$lambda$7`(it: Composer, i: Int) {
        if ((i and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(425174698, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$425174698.<anonymous> (BaseScreen.kt:55)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun `lambda56$lambda$8`(it: Composer, i: Int) {
        if ((i and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(375111179, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$375111179.<anonymous> (BaseScreen.kt:56)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Three-argument body for lambda59, with the same mask-17 skip test as lambda33's body and its
     * own trace key.
     */
    private fun `lambda59$lambda$9`(it: BoxScope, composer: Composer, i: Int) {
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            // The key here must stay equal to the one passed when lambda59 is created, so the
            // trace section belongs to that instance.
            traceEventStart(-1884522988, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseScreenKt.lambda\$-1884522988.<anonymous> (BaseScreen.kt:59)")
        }
        // Closes the section opened above; it runs only while tracing is on, matching the guarded
        // start.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
