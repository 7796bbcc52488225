/*
 * Declares a callback that receives a MedicineHistoryFragment to bind to.
 */
package app.ui.medicine;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.history.MedicineHistoryFragment;

public interface MedicineHistoryListener {
    void bindFragment(MedicineHistoryFragment fragment);
}
