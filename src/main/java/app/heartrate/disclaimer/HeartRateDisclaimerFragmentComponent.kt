package app.heartrate.disclaimer

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.disclaimer.HeartRateDisclaimerFragment

/** The injector of HeartRateDisclaimerFragment's Hilt base: the component fills the fragment's fields. */
interface HeartRateDisclaimerFragmentComponent {
    fun inject(fragment: HeartRateDisclaimerFragment)
}
