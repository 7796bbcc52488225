/*
 * Shows a SelveVan result screen whose state comes from SelveVanViewModel. Screen actions are
 * grouped in a LorreLinInteraction, and every handler logs an analytics event before navigating
 * through FragmentNavigation. The screen-view event is logged when the view is created, and native
 * and banner ads are requested on each resume.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.result

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.AdsProvider
import app.lorrelin.LorreLinInteraction
import app.lorrelin.LorreLinScreen
import app.lorrelin.SelveVanViewModel
import app.navigation.actions.NavActions
import app.navigation2.FragmentNavigation
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.SelveVan

class LorreLinFragment: LorreLinFragmentBase(){
    private val viewModel by viewModels<SelveVanViewModel>()


    private fun onPremiumClick() {
        EventLogger.logEvent("result_gd_scr_premium_click")
        FragmentNavigation.navigate(this, NavActions.factory.premiumScreen())
    }

    private fun onEditClick(gd: SelveVan?) {
        EventLogger.logEvent("result_gd_scr_edit_click")
        // A click while the state is still null is logged, but it leads nowhere.
        if (gd != null) {
            // The edit route is built from the record's id, not the whole object.
            FragmentNavigation.navigate(this, NavActions.factory.editSelveVan(gd.id))
        }
    }

    private fun onHomeClick() {
        EventLogger.logEvent("result_gd_scr_home_click")
        FragmentNavigation.navigate(this, NavActions.factory.homeScreen())
    }

    private fun onBackClick() {
        EventLogger.logEvent("result_gd_scr_back_click")
        // Back pops the navigation stack, while the other handlers push a new destination.
        FragmentNavigation.navigateUp(this)
    }

    private fun onDashboardClick() {
        EventLogger.logEvent("result_gd_scr_dashboard_click")
        FragmentNavigation.navigate(this, NavActions.factory.dashboardScreen())
    }

    @Composable
    override fun Content() {
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED by
        // default. It resumes with the latest state afterwards.
        val uiState = viewModel.state.collectAsStateWithLifecycle().value

        // The edit callback is remembered by uiState. It is rebuilt whenever the state changes, so
        // it always passes the record currently shown, never a stale one.
        LorreLinScreen(
            uiState,
            LorreLinInteraction(
                onBackClick = ::onBackClick,
                onPremiumClick = ::onPremiumClick,
                onEditClick = remember(uiState){{onEditClick(uiState)}},
                onHomeClick = ::onHomeClick,
                onDashboardClick = ::onDashboardClick
            )
        )
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.nativeResult.loadAds(requireActivity())
        AdsProvider.bannerAll.loadAll(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs once per view creation, so the event logs again if the view is recreated, for
        // example on returning from the back stack.
        EventLogger.logEvent("result_gd_scr")


    }

}
