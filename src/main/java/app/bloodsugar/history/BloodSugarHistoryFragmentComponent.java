package app.bloodsugar.history;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.history.BloodSugarHistoryFragment;

/**
 * Injection hook for BloodSugarHistoryFragment: the component fills its injected fields.
 */
public interface BloodSugarHistoryFragmentComponent {
    void inject(BloodSugarHistoryFragment fragment);
}
