/*
 * Declares a callback that receives a BloodPressureHistoryFragment to bind to.
 */
package app.ui.bloodpressure;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure.history.BloodPressureHistoryFragment;

public interface BloodPressureHistoryListener {
    void bindFragment(BloodPressureHistoryFragment fragment);
}
