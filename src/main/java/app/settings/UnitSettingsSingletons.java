/*
 * Creates one p_2 at class initialization from the key 333496870 and UnitSettingsLambda.INSTANCE,
 * and getUnitSettingsLambda returns it.
 */
package app.settings;

import Fc.p_2;

import X0.c_2;

public final class UnitSettingsSingletons {
    public static final UnitSettingsSingletons INSTANCE = new UnitSettingsSingletons();
    private static p_2 unitSettingsLambda = c_2.c(333496870, false, UnitSettingsLambda.INSTANCE);

    public final p_2 getUnitSettingsLambda() {
        return unitSettingsLambda;
    }
}
