/*
 * Shows the prescription list in Compose, collecting the view model's prescriptions and inventory
 * as state and handing both to the screen. The edit and add callbacks log an event and navigate to
 * the prescription editor. Back presses and the screen's third callback both call
 * showInterstitialAd. Each resume shows the destination ad and a banner.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.prescriptionlist

import app.ads.AdsProvider
import app.util.logEvent
import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import navdirections.PrescriptionListDirections
import app.navigation2.navigate
import app.navigation2.showAdForDestination
import app.navigation2.showInterstitialAd
import prescriptionlist.PrescriptionListScreenContent as PrescriptionListScreen
import prescriptionlist.PrescriptionViewModel

class PrescriptionListFragment : PrescriptionListFragmentBase() {

    private val viewModelAndroid: PrescriptionViewModel by viewModels()

    @Composable
    override fun Content() {
        // While composed, this takes the system back press and runs showInterstitialAd in place of
        // the default back handling.
        BackHandler {
            showInterstitialAd()
        }

        // Either flow emitting triggers recomposition with the new list.
        val prescriptions by viewModelAndroid.prescriptions.collectAsState()
        val inventory by viewModelAndroid.inventory.collectAsState()

        PrescriptionListScreen(prescriptions,inventory,
            { p ->
                logEvent("prescr_list_scr_edit_click")
                // Passes true with the clicked prescription's id, whereas the add path uses the
                // directions' defaults.
                navigate(PrescriptionListDirections.toPrescriptionEditor(true, p.id))
            },
            {
                logEvent("prescr_list_scr_add_click")
                navigate(PrescriptionListDirections.toPrescriptionEditor())
            },
            {
                showInterstitialAd()
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning from the editor.
        showAdForDestination()
        // Uses the ad's default delay and flag
        AdsProvider.getBannerAll().show(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("prescr_list_scr")
    }
}
