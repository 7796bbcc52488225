/*
 * Shows the heart rate dashboard in Compose, using the view model's list of items and its time
 * filter. Choosing a filter is passed back to the view model's updateFilter. Each time the
 * fragment resumes, it requests banner and native ads.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.navigation2.InterstitialNavigator
import heartrate.dashboard.HeartRateDashboardScreen
import heartrate.HeartRateDashboardViewModel

class HeartRateDashboardFragment: HeartRateDashboardFragmentBase(){

    private val viewModel by viewModels<HeartRateDashboardViewModel>()

    @Composable
    override fun Content() {

        val state = viewModel.items.collectAsState()
        // The lambda reads state.value only when the screen calls it. Reading the list here
        // instead would tie Content's recomposition to every change in the list. remember(state)
        // keeps the same provider across recompositions.
        val itemsProvider = remember(state) { {state.value} }

        val filter = viewModel.filter.collectAsState().value

        HeartRateDashboardScreen(
            rates = itemsProvider,
            timeFilter = filter,
            onTimeFilterSelected = viewModel::updateFilter,
            onBack = ::onAddClick
        )
    }


    override fun onResume() {
        super.onResume()
        // The dashboard banner's loadAll runs only when that banner reports it is loaded.
        // Otherwise the general bannerAll is loaded instead.
        if(AdsProvider.bannerDashboard.isLoaded()){
            AdsProvider.bannerDashboard.loadAll(requireActivity())
        }else{
            AdsProvider.bannerAll.loadAll(requireActivity())
        }
        AdsProvider.nativeInsight.loadAds(requireActivity())
    }


    private fun onAddClick() {
        // The screen's onBack callback goes through here, so going back is handled by the
        // interstitial navigator for this fragment.
        InterstitialNavigator.showInterstitialAd(this)
    }

}
