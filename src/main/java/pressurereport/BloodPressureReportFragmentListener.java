package pressurereport;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.pressure.BloodPressureReportFragment;

/**
 * Injection hook for BloodPressureReportFragment: the component fills its injected fields.
 */
public interface BloodPressureReportFragmentListener {
    void inject(BloodPressureReportFragment fragment);
}
