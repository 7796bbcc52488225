/*
 * Renders the disclaimer screen. It reads the navigation controller from NavControllerLocals and
 * passes BaseScreenKt.baseScreen three things: a top bar, AppColors.textPrimary() and the
 * DisclaimerComposables content. The top bar takes its title from ResourceIds.disclaimerTitle, and
 * its back action calls NavActions.navigateUpSafely. When the screen composer's k() returns a
 * scope, that scope receives a callback that reruns disclaimerScreen with the original flags ORed
 * with 1. showDisclaimerScreen is the public entry and forwards its arguments unchanged.
 */
package app.settings;

import Fc.a_2;

import D1.g_2;

import P0.M0_2;
import P0.Y0_2;
import P0.p_2;

import app.navigation.actions.ResourceIds;
import app.navigation2.NavActions;
import theme.AppColors;
import app.ui.base.BaseScreenKt;
import app.ui.local.NavControllerLocals;

import rc.M;

import ui.component.topbar.TopBarKt;

public abstract class DisclaimerScreenKt {
    private static final void disclaimerScreen(P0.m_2 composer, int changed) {
        P0.m_2 screenComposer = composer.h(-1996742049);
        // The body runs when changed is nonzero or screenComposer.i() returns false; with changed
        // equal to 0 and i() true, only H() is called.
        if (changed != 0 || !screenComposer.i()) {
            if (p_2.H()) {
                p_2.Q(-1996742049, changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.DisclaimerScreen (DisclaimerFragment.kt:57)");
            }
            // Declared final so the anonymous top bar class and its back lambda can capture it.
            final b3.o_2 navController = (b3.o_2) screenComposer.J(NavControllerLocals.getLocalNavController());
            BaseScreenKt.baseScreen(null, X0.c_2.e(1305687306, true, new Fc.p_2() {
                // Wraps navigateUpSafely and returns M.a, so it fits the a_2 lambda created below.
                private static final M navigateUp(b3.o_2 controller) {
                    NavActions.navigateUpSafely(controller);
                    return M.a;
                }

                public final void invoke(P0.m_2 topBarComposer, int topBarChanged) {
                    if ((topBarChanged & 3) == 2 && topBarComposer.i()) {
                        topBarComposer.H();
                        return;
                    }
                    if (p_2.H()) {
                        p_2.Q(1305687306, topBarChanged, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.DisclaimerScreen.<anonymous> (DisclaimerFragment.kt:62)");
                    }
                    String title = g_2.a(ResourceIds.disclaimerTitle, topBarComposer, 0);
                    boolean invalid = topBarComposer.C(navController);
                    b3.o_2 navHostController = navController;
                    Object onBack = topBarComposer.A();
                    // the back handler is remembered until the nav controller changes
                    if (invalid || onBack == P0.m_2.a.a()) {
                        onBack = (a_2) () -> navigateUp(navHostController);
                        topBarComposer.r(onBack);
                    }
                    TopBarKt.BasicTopBarWithBackButton(title, (a_2) onBack, null, topBarComposer, 0, 4);
                    if (p_2.H()) {
                        p_2.P();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((P0.m_2) obj, ((Number) obj2).intValue());
                    return M.a;
                }
            }, screenComposer, 54), null, null, null, AppColors.textPrimary(), null, null, DisclaimerComposables.INSTANCE.getDisclaimerContent(), screenComposer, 100859952, 221);
            if (p_2.H()) {
                p_2.P();
            }
        } else {
            screenComposer.H();
        }
        Y0_2 scope = screenComposer.k();
        if (scope != null) {
            // The rerun ignores its own scopeChanged and uses the changed value captured here.
            scope.a((scopeComposer, scopeChanged) -> disclaimerScreenWithChangedFlags(changed, (P0.m_2) scopeComposer, (Integer) scopeChanged));
        }
    }

    private static final M disclaimerScreenWithChangedFlags(int changed, P0.m_2 composer, int scopeChanged) {
        // Sets the low bit before M0_2.a is applied, so changed 0 becomes 1 and changed 4 becomes
        // 5.
        disclaimerScreen(composer, M0_2.a(changed | 1));
        return M.a;
    }

    public static final void showDisclaimerScreen(P0.m_2 composer, int changed) {
        disclaimerScreen(composer, changed);
    }
}
