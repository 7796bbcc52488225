package prescriptionlist;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.prescriptionlist.PrescriptionListFragment;

/**
 * Injection hook for PrescriptionListFragment: the component fills its injected fields.
 */
public interface PrescriptionListFragmentInjector {
    void injectPrescriptionListFragment(PrescriptionListFragment fragment);
}
