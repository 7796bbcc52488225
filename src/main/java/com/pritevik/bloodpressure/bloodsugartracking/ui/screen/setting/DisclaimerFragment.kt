/*
 * Shows the disclaimer screen, with ads released from the time its view is created until the
 * fragment is destroyed, when they are resumed.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import app.ads.AdsProvider
import app.settings.showDisclaimerScreen

class DisclaimerFragment : DisclaimerFragmentBase() {

    @Composable
    override fun Content() {
        showDisclaimerScreen()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdsProvider.releaseAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the releaseAds call in onViewCreated.
        AdsProvider.resumeAds()
    }
}
