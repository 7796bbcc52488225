package recapsettings;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.settings.RecapSettingsFragment;

/**
 * Injection hook for RecapSettingsFragment: the component fills its injected fields.
 */
public interface RecapSettingsFragmentListener {
    void inject(RecapSettingsFragment fragment);
}
