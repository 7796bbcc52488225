package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.iap

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.ads.IapProducts
import app.billing.BillingManager
import app.navigation2.navigateUp
import app.util.EventLogger
import ui.screen.iap.StoreScreen
import ui.screen.iap.displayManagePremiumScreen

/**
 * The premium destination: while nothing is owned it is the store (lifetime or yearly, bought
 * through Play Billing); once Play reports an owned product it shows that plan.
 */
class ManagePremiumFragment : IapHiltFragment() {

    @Composable
    override fun Content() {
        val owned = BillingManager.ownedFlow.collectAsState().value
        if (owned.isEmpty()) {
            StoreScreen(
                isPurchased = false,
                onBackClick = { navigateUp() },
                onSelect = { lifetime -> purchase(lifetime) },
            )
        } else {
            displayManagePremiumScreen()
        }
    }

    /** Starts the Play purchase of the chosen package; ownership comes back through [BillingManager.ownedFlow]. */
    private fun purchase(lifetime: Boolean) {
        val product = if (lifetime) IapProducts.lifetime else IapProducts.yearly
        EventLogger.logEvent("store_scr_continue_click")
        BillingManager.launchPurchase(
            activity = requireActivity(),
            billingItem = product,
            onFailure = { message -> context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() } },
            onSuccess = { EventLogger.logEvent("store_scr_purchase_success") },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("store_scr")
    }
}
