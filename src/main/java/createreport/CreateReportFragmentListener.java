package createreport;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.createreport.CreateReportFragment;

/**
 * Injection hook for CreateReportFragment: the component fills its injected fields.
 */
public interface CreateReportFragmentListener {
    void inject(CreateReportFragment fragment);
}
