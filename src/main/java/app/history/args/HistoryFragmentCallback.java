/*
 * Declares one method that takes a HistoryFragment to inject into.
 */
package app.history.args;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.HistoryFragment;

public interface HistoryFragmentCallback {
    void inject(HistoryFragment fragment);
}
