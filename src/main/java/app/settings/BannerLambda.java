/*
 * A stateless shared callback whose render reads a Boolean from composer.J(x0_2.a()) and shows
 * BaseBannerAdContent for the bannerAll ad unit only when that value is false. SettingsSingletons
 * wraps INSTANCE as bannerLambda.
 */
package app.settings;

import Fc.p_2;

import P3.b_2;

import app.ads.AdUnits;
import app.ads.BannerAdKt;

import androidx.compose.ui.platform.x0_2;

import rc.M;

final class BannerLambda implements p_2 {
    public static final BannerLambda INSTANCE = new BannerLambda();

    BannerLambda() {
    }

    public final void render(P0.m_2 composer, int i) {
        if ((i & 3) == 2 && composer.i()) {
            composer.H();
        } else {
            if (P0.p_2.H()) {
                P0.p_2.Q(-392545314, i, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.ComposableSingletons$SettingsFragmentKt.lambda$-392545314.<anonymous> (SettingsFragment.kt:130)");
            }
            // the banner is left out in the inspection preview
            if (!((Boolean) composer.J(x0_2.a())).booleanValue()) {
                // Each branch calls V with its own key and closes with N, so the calls stay paired
                // whichever branch runs.
                composer.V(878547949);
                BannerAdKt.BaseBannerAdContent(AdUnits.INSTANCE.getBannerAll(), composer, b_2.l);
                composer.N();
            } else {
                composer.V(878631556);
                composer.N();
            }
            if (P0.p_2.H()) {
                P0.p_2.P();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // A second argument that is not a Number fails the cast with ClassCastException.
        render((P0.m_2) obj, ((Number) obj2).intValue());
        return M.a;
    }
}
