package app.billing

import android.app.Activity
import android.app.AlertDialog
import com.android.billingclient.api.ProductDetails

/**
 * Debug-mode purchase sheet of [BillingManager] (only when init was called with debug = true):
 * shows what would be bought and calls onConfirm when the tester confirms.
 */
class PurchaseDialog(
    private val activity: Activity,
    private val productType: String?,
    private val productDetails: ProductDetails?,
    private val basePlanId: String?,
    private val onConfirm: () -> Unit,
) {
    fun show() {
        val product = productDetails?.let { "${it.productId} (${it.name})" } ?: "unknown product"
        val message = buildString {
            append("Type: ").append(productType ?: "unknown").append('\n')
            append("Product: ").append(product)
            if (basePlanId != null) append('\n').append("Base plan: ").append(basePlanId)
        }
        AlertDialog.Builder(activity)
            .setTitle("Test purchase")
            .setMessage(message)
            .setPositiveButton("Buy") { _, _ -> onConfirm() }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
