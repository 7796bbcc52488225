package bloodsugar.result;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.result.BloodSugarResultFragment;

/**
 * Injection hook for BloodSugarResultFragment: the component fills its injected fields.
 */
public interface BloodSugarResultFragmentComponent {
    void inject(BloodSugarResultFragment fragment);
}
