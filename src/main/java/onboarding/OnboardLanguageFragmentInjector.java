package onboarding;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageFragment;

/**
 * OnboardLanguageFragmentBase casts the component to this to fill its fragment's fields.
 */
public interface OnboardLanguageFragmentInjector {
    void injectOnboardLanguageFragment(OnboardLanguageFragment fragment);
}
