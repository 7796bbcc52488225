package onboarding;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageIndianFragment;

/**
 * OnboardLanguageIndianFragmentBase casts the component to this to fill its fragment's fields.
 */
public interface OnboardLanguageIndianFragmentInjector {
    void injectOnboardLanguageIndianFragment(OnboardLanguageIndianFragment fragment);
}
