/*
 * Declares a single method taking a DisclaimerFragment, leaving its effect to implementers.
 */
package app.settings;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.DisclaimerFragment;

public interface DisclaimerInjector {
    void inject(DisclaimerFragment fragment);
}
