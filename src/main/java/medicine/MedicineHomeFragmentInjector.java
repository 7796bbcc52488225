package medicine;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.MedicineHomeFragment;

/**
 * Injection hook for MedicineHomeFragment: the component fills its injected fields.
 */
public interface MedicineHomeFragmentInjector {
    void injectMedicineHomeFragment(MedicineHomeFragment fragment);
}
