package app.dashboard;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.dashboard.BloodSugarDashboardFragment;

/**
 * Injection hook for BloodSugarDashboardFragment: the component fills its injected fields.
 */
public interface BloodSugarDashboardFragmentComponent {
    void inject(BloodSugarDashboardFragment fragment);
}
