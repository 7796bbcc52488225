package app.selvevan.history

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.history.GDHistoryFragment

/** The injector of GDHistoryFragment's Hilt base: the component fills the fragment's fields. */
interface GDHistoryFragmentComponent {
    fun inject(fragment: GDHistoryFragment)
}
