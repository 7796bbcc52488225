package sugarreport;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.sugar.BloodSugarReportFragment;

/**
 * Injection hook for BloodSugarReportFragment: the component fills its injected fields.
 */
public interface BloodSugarReportFragmentListener {
    void inject(BloodSugarReportFragment fragment);
}
