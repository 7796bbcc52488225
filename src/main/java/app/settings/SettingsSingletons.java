/*
 * Builds two wrapped p_2 values at class initialization, each keyed with the number its lambda
 * reports. Only bannerLambda is exposed, through getBannerLambda.
 */
package app.settings;

import Fc.p_2;

import X0.c_2;

public final class SettingsSingletons {
    public static final SettingsSingletons INSTANCE = new SettingsSingletons();
    private static p_2 bannerLambda = c_2.c(-392545314, false, BannerLambda.INSTANCE);
    private static p_2 guidelineLambda = c_2.c(-1493020319, false, GuidelineLambda.INSTANCE);

    public final p_2 getBannerLambda() {
        return bannerLambda;
    }
}
