package app.bloodpressure.result;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.result.BloodPressureResultFragment;

/**
 * Injection hook for BloodPressureResultFragment: the component fills its injected fields.
 */
public interface BloodPressureResultFragmentComponent {
    void inject(BloodPressureResultFragment fragment);
}
