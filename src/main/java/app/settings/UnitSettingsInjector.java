/*
 * Declares one method that takes a UnitSettingsFragment, leaving its behaviour to implementers.
 */
package app.settings;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.UnitSettingsFragment;

public interface UnitSettingsInjector {
    void inject(UnitSettingsFragment fragment);
}
