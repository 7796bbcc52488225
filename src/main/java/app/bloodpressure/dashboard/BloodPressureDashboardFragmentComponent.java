package app.bloodpressure.dashboard;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.dashboard.BloodPressureDashboardFragment;

/**
 * Injection hook for BloodPressureDashboardFragment: the component fills its injected fields.
 */
public interface BloodPressureDashboardFragmentComponent {
    void inject(BloodPressureDashboardFragment fragment);
}
