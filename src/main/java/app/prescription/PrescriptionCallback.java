package app.prescription;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.zennoro.ZennoRoFragment;

/**
 * Injection hook for ZennoRoFragment: the component fills its injected fields.
 */
public interface PrescriptionCallback {
    void inject(ZennoRoFragment fragment);
}
