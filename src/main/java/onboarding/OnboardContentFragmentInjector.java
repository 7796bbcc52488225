package onboarding;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardContentFragment;

/**
 * OnboardContentFragmentBase casts the component to this to fill its fragment's fields.
 */
public interface OnboardContentFragmentInjector {
    void injectOnboardContentFragment(OnboardContentFragment fragment);
}
