package ui.screen.iap

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.iap.ManagePremiumFragment

/** Injects a [ManagePremiumFragment]; the app component implements it. */
interface IapCallback {
    fun inject(fragment: ManagePremiumFragment)
}
