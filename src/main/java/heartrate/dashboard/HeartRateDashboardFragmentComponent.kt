package heartrate.dashboard

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.dashboard.HeartRateDashboardFragment

/** The injector of HeartRateDashboardFragment's Hilt base: the component fills the fragment's fields. */
interface HeartRateDashboardFragmentComponent {
    fun inject(fragment: HeartRateDashboardFragment)
}
