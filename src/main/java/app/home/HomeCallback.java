/*
 * Declares one callback method that receives a HomeFragment; each implementer decides what to do
 * with it.
 */
package app.home;

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.home.HomeFragment;

public interface HomeCallback {
    void onHomeReady(HomeFragment fragment);
}
