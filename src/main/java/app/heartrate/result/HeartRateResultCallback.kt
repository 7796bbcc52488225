package app.heartrate.result

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.result.HeartRateResultFragment

/** The injector of HeartRateResultFragment's Hilt base: the component fills the fragment's fields. */
interface HeartRateResultCallback {
    fun inject(fragment: HeartRateResultFragment)
}
