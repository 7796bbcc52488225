package app.navigation.actions;

import com.pritevik.bloodpressure.bloodsugartracking.R;

/**
 * The app's navigation graph, for the deep links that notifications and activities build.
 */
public abstract class NavGraphIds {

	public static int MAIN = R.navigation.app_nav_graph;
}
