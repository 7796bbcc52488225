package dashboard

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.dashboard.GDDashboardFragment

/** The injector of GDDashboardFragment's Hilt base: the component fills the fragment's fields. */
interface GDDashboardFragmentComponent {
    fun inject(fragment: GDDashboardFragment)
}
