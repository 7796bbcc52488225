package Z6

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.history.HeartRateHistoryFragment

/** The injector of HeartRateHistoryFragment's Hilt base: the component fills the fragment's fields. */
interface HeartRateHistoryFragmentComponent {
    fun inject(fragment: HeartRateHistoryFragment)
}
