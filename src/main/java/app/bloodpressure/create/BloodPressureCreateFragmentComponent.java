package app.bloodpressure.create;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.create.BloodPressureCreateFragment;

/**
 * Injection hook for BloodPressureCreateFragment: the component fills its injected fields.
 */
public interface BloodPressureCreateFragmentComponent {
    void inject(BloodPressureCreateFragment fragment);
}
