/*
 * Declares one method that takes a PersonalSettingsFragment for injection into it.
 */
package app.settings.personal;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.personal.PersonalSettingsFragment;

public interface PersonalSettingsCallback {
    void inject(PersonalSettingsFragment fragment);
}
