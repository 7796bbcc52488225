package medicine.dashboard;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.dashboard.MedicineDashboardFragment;

/**
 * Injection hook for MedicineDashboardFragment: the component fills its injected fields.
 */
public interface DashboardCallback {
    void inject(MedicineDashboardFragment fragment);
}
