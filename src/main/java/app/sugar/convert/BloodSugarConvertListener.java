/*
 * Declares the single injection entry point for BloodSugarConvertFragment.
 */
package app.sugar.convert;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.convert.BloodSugarConvertFragment;

public interface BloodSugarConvertListener {
    void inject(BloodSugarConvertFragment fragment);
}
