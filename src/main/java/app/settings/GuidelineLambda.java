/*
 * A stateless shared callback whose render calls SettingsScreenKt.showSettingsScreen with fixed
 * inputs, Language.French and BloodPressureGuideline.ACC_AHA_2017. SettingsSingletons wraps
 * INSTANCE as guidelineLambda, using the same key -1493020319 that render reports.
 */
package app.settings;

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline;
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language;

import Fc.p_2;

import rc.M;

final class GuidelineLambda implements p_2 {
    public static final GuidelineLambda INSTANCE = new GuidelineLambda();

    GuidelineLambda() {
    }

    public final void render(P0.m_2 composer, int i) {
        // This is the same guard as in the other lambdas: low two bits of i equal to binary 10
        // together with composer.i() returning true selects the H() branch.
        if ((i & 3) == 2 && composer.i()) {
            composer.H();
        } else {
            if (P0.p_2.H()) {
                P0.p_2.Q(-1493020319, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.ComposableSingletons$SettingsFragmentKt.lambda$-1493020319.<anonymous> (SettingsFragment.kt:240)");
            }
            SettingsScreenKt.showSettingsScreen(Language.French, BloodPressureGuideline.ACC_AHA_2017, null, composer, 54, 4);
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
