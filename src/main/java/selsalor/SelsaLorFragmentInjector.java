package selsalor;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.selsalor.SelsaLorFragment;

/**
 * Injection hook for SelsaLorFragment: the component fills its injected fields.
 */
public interface SelsaLorFragmentInjector {
    void injectSelsaLorFragment(SelsaLorFragment fragment);
}
