/*
 * Declares a single method that accepts a BPGuidelineFragment, leaving its effect to implementers.
 */
package app.settings;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.BPGuidelineFragment;

public interface BPGuidelineInjector {
    void inject(BPGuidelineFragment fragment);
}
