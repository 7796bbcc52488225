package medicinereport;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.medicine.MedicineReportFragment;

/**
 * Injection hook for MedicineReportFragment: the component fills its injected fields.
 */
public interface MedicineReportFragmentListener {
    void inject(MedicineReportFragment fragment);
}
