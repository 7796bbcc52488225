/*
 * Renders one icon through a0_2.a, using DrawableRes.reminderIcon and the description string for
 * ResourceIds.reminderIconDescription. invoke adapts the two-argument p_2 call by unboxing the int
 * and then returns M.a. The key -551343860 matches the one ReminderComposables registers this
 * lambda under.
 */
package app.sugar.reminder;

import D1.c_2;

import Fc.p_2;

import M0.a0_2;

import i1.v0_2;

import app.util.ComposeStringUtilKt;

import app.navigation.actions.DrawableRes;
import app.navigation.actions.ResourceIds;

import rc.M;

final class ReminderPreviewLambda1 implements p_2 {
    public static final ReminderPreviewLambda1 INSTANCE = new ReminderPreviewLambda1();

    ReminderPreviewLambda1() {
    }

    public final void render(P0.m_2 composer, int i) {
        // When the low two bits of i equal 2 (for example, i = 6) and composer.i() is true, all
        // rendering is skipped after composer.H().
        if ((i & 3) == 2 && composer.i()) {
            composer.H();
            return;
        }
        // Q and P are each guarded by the same P0.p_2.H() check, so they run as a pair.
        if (P0.p_2.H()) {
            P0.p_2.Q(-551343860, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.reminder.ComposableSingletons$ReminderFragmentKt.lambda$-551343860.<anonymous> (ReminderFragment.kt:216)");
        }
        a0_2.a(c_2.c(DrawableRes.reminderIcon, composer, 0), ComposeStringUtilKt.stringIconDescResource(ResourceIds.reminderIconDescription, composer, 0), null, v0_2.b.h(), composer, 3072, 4);
        if (P0.p_2.H()) {
            P0.p_2.P();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        render((P0.m_2) composer, ((Number) changed).intValue());
        return M.a;
    }
}
