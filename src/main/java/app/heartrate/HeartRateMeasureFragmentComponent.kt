package app.heartrate

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.measure.HeartRateMeasureFragment

/** The injector of HeartRateMeasureFragment's Hilt base: the component fills the fragment's fields. */
interface HeartRateMeasureFragmentComponent {
    fun inject(fragment: HeartRateMeasureFragment)
}
