/*
 * A stateless shared callback whose render shows BaseBannerAdContent for the bannerAll ad unit
 * with b_2.l. Unlike BannerLambda it has no composer.J check, so the banner is drawn whenever the
 * body runs. LanguageSettingsSingletons wraps INSTANCE under the key 762229788.
 */
package app.settings;

import Fc.p_2;

import P3.b_2;

import app.ads.AdUnits;
import app.ads.BannerAdKt;

import rc.M;

final class LanguageSettingsLambda implements p_2 {
    public static final LanguageSettingsLambda INSTANCE = new LanguageSettingsLambda();

    LanguageSettingsLambda() {
    }

    public final void render(P0.m_2 composer, int i) {
        if ((i & 3) == 2 && composer.i()) {
            composer.H();
        } else {
            if (P0.p_2.H()) {
                P0.p_2.Q(762229788, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.ComposableSingletons$LanguageSettingsFragmentKt.lambda$762229788.<anonymous> (LanguageSettingsFragment.kt:93)");
            }
            BannerAdKt.BaseBannerAdContent(AdUnits.INSTANCE.getBannerAll(), composer, b_2.l);
            if (P0.p_2.H()) {
                P0.p_2.P();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed through Number.intValue(), so a null argument throws
        // NullPointerException.
        render((P0.m_2) obj, ((Number) obj2).intValue());
        return M.a;
    }
}
