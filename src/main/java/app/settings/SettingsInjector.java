/*
 * Declares a single method accepting a SettingsFragment, leaving its effect to implementers.
 */
package app.settings;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.SettingsFragment;

public interface SettingsInjector {
    void inject(SettingsFragment fragment);
}
