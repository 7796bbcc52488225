/*
 * A stateless callback with one shared instance: invoke unboxes its two arguments and calls
 * render. Render passes the text looked up for ResourceIds.editHeartRateDialogText to Z0_2.b, with
 * fixed values for the remaining arguments.
 */
package app.heartrate2;

import D1.g_2;

import Fc.p_2;

import M0.Z0_2;

import app.navigation.actions.ResourceIds;

import rc.M;

final class EditHeartRateLambda implements p_2 {
    public static final EditHeartRateLambda INSTANCE = new EditHeartRateLambda();

    EditHeartRateLambda() {
    }

    public final void render(P0.m_2 composer, int i) {
        // The first branch needs the low two bits of i to be binary 10 (i = 2 or 6 pass, i = 3
        // does not) and composer.i() to return true.
        if ((i & 3) == 2 && composer.i()) {
            composer.H();
        } else {
            if (P0.p_2.H()) {
                P0.p_2.Q(-1668439747, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.result.component.ComposableSingletons$EditHeartRateDialogKt.lambda$-1668439747.<anonymous> (EditHeartRateDialog.kt:159)");
            }
            Z0_2.b(g_2.a(ResourceIds.editHeartRateDialogText, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (P0.p_2.H()) {
                P0.p_2.P();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((P0.m_2) obj, ((Number) obj2).intValue());
        return M.a;
    }
}
