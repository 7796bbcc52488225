/*
 * Creates the wrapped p_2 once, at class initialization, from the key 762229788 and
 * LanguageSettingsLambda.INSTANCE, and the getter hands out that object.
 */
package app.settings;

import Fc.p_2;

import X0.c_2;

public final class LanguageSettingsSingletons {
    public static final LanguageSettingsSingletons INSTANCE = new LanguageSettingsSingletons();
    private static p_2 languageSettingsLambda = c_2.c(762229788, false, LanguageSettingsLambda.INSTANCE);

    public final p_2 getLanguageSettingsLambda() {
        return languageSettingsLambda;
    }
}
