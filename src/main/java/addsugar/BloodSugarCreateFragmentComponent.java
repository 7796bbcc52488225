package addsugar;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodsugar.addsugar.BloodSugarCreateFragment;

/**
 * Injection hook for BloodSugarCreateFragment: the component fills its injected fields.
 */
public interface BloodSugarCreateFragmentComponent {
    void inject(BloodSugarCreateFragment fragment);
}
