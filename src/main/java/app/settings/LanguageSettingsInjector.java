/*
 * Declares one method that takes a LanguageSettingsFragment, leaving its effect to implementers.
 */
package app.settings;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.LanguageSettingsFragment;

public interface LanguageSettingsInjector {
    void inject(LanguageSettingsFragment fragment);
}
