/*
 * Wraps the Play Billing client in a process-wide singleton. init stores the product catalog,
 * builds the client and connects. A successful setup loads product details for subscription and
 * one-time items and restores existing purchases. connectedFlow and readyFlow report the
 * connection state: readyFlow turns true once purchases are fetched, setup fails, the service
 * disconnects or five seconds pass, so callers can wait on it before reading ownership. Purchases
 * are saved through iapDatastore, whose observed records feed ownedFlow and ownedItemsFlow.
 * launchPurchase opens the billing flow (or, in debug mode, a PurchaseDialog), and results return
 * through onPurchasesUpdated, which calls the stored success callback, acknowledges and saves.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.google.common.collect.ImmutableList
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import products.BillingItem
import products.InAppItem
import products.OwnedItem
import products.SubscriptionItem
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * BillingManager collects the known SUBS ids and INAPP ids that will be used in the billing library.
 * Defines interactions between the elements of the package: [ContextFactory], [PurchaseDialog], etc.
 */
object BillingManager {

    /**
     * Set once by init. When true, details are logged per offer and launchPurchase shows
     * PurchaseDialog instead of the real billing flow.
     */
    private var debugMode: Boolean = false

    private var appContext: Context? = null
    /**
     * Detail queries, purchase queries, datastore writes, the owned-records collector and the
     * connect timeout all run in this scope. Nothing here ever cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * True only from a successful setup until a purchase-fetch failure, setup error, disconnect or
     * connect timeout sets it false.
     */
    private val connectedState = MutableStateFlow(false)
    val connectedFlow: StateFlow<Boolean> = connectedState

    /**
     * Starts false and is only ever set to true, so it marks that the first connection attempt has
     * settled, whether or not billing works.
     */
    private val readyState = MutableStateFlow(false)
    val readyFlow: StateFlow<Boolean> = readyState

    private lateinit var iapDatastore: ContextFactory
    /**
     * Catalog passed to init. findItem searches it by productId, so only products listed here are
     * saved or reported to onSuccess.
     */
    private var items: List<BillingItem> = emptyList()
    /**
     * Assigned only in init. connect and init check whether it is initialized to tell whether init
     * has run.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Filled by queryAllDetails and keyed by productId. launchPurchase and getPrice find nothing
     * here until those queries return.
     */
    private val productDetails = mutableMapOf<String, ProductDetails>()
    /**
     * Latest PURCHASED Purchase for each product id it contains, written by handlePurchase.
     */
    private val purchaseMap = mutableMapOf<String, Purchase>()
    /**
     * Replaced with each map emitted by iapDatastore.observeOwned once init starts collecting.
     * recordPurchase also writes debug purchases into it directly.
     */
    private val ownedMap = MutableStateFlow<Map<String, OwnedItem>>(emptyMap())
    val ownedFlow: StateFlow<Map<String, OwnedItem>> = ownedMap.asStateFlow()

    /**
     * True when any owned record's status reports owned, and false for an empty map. Eagerly keeps
     * the value computed from creation, starting at false.
     */
    val ownedItemsFlow = ownedFlow
        .map { map -> map.values.any { item -> item.status().isOwned() } }
        .stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * Success callback from the most recent launchPurchase. A newer launch replaces it, including
     * for a flow that is still pending.
     */
    private var onSuccess: (BillingItem) -> Unit = { }

    private fun onAcknowledged(billingResult: BillingResult) {
        Log.d("AppBilling", "onAcknowledgePurchaseResponse: $billingResult")

    }

    /**
     * Acknowledges only purchases in the PURCHASED state that are not yet acknowledged, so a
     * pending purchase or a repeat delivery sends nothing.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            if (!purchase.isAcknowledged) { // Check if the purchase is already acknowledged
                billingClient.acknowledgePurchase(
                    params,
                    ::onAcknowledged
                )
            }
        }
    }

    /**
     * Starts two independent coroutines, one for SUBS and one for INAPP items, each querying
     * details for its type and storing every returned product in productDetails. A type with no
     * catalog items sends no query, and a null productDetailsList leaves the map unchanged.
     */
    private fun queryAllDetails(){
        scope.launch{
            // Every SubscriptionItem becomes a SUBS product entry. Other item kinds are ignored
            // here.
            val products = items.filterIsInstance<SubscriptionItem>().map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it.productId).setProductType(BillingClient.ProductType.SUBS).build()
            }
            if(debugMode){
                Log.d("AppBilling", "queryProductsDetail: ")
                products.forEach {
                    Log.d("AppBilling", "${it.zza()} ${it.zzb()}")
                }
            }
            // With no subscription items in the catalog, no query is sent.
            if(products.isEmpty())
                return@launch
            var params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()
            // Suspends until the library returns. Its productDetailsList can be null, which the
            // ?.let below handles.
            val productDetailsResult = billingClient.queryProductDetails(params)
            Log.d("AppBilling", "queryProductsDetail: ${productDetailsResult.productDetailsList?.size}")
            productDetailsResult.productDetailsList?.let {
                it.forEach { product ->
                    productDetails[product.productId] = product
                    // In debug mode, logs each offer and each of its pricing phases for
                    // inspection.
                    if(debugMode) {
                        Log.d("AppBilling", "${product.productId}: ${product.subscriptionOfferDetails?.size}")
                        product.subscriptionOfferDetails?.forEach { offer ->
                            Log.d(
                                "AppBilling",
                                "${product.productId}: ${offer.offerId} ${offer.offerToken} ${offer.basePlanId}"
                            )
                            offer.pricingPhases.pricingPhaseList.forEach {
                                Log.d(
                                    "AppBilling",
                                    "${product.productId}: ${it.billingPeriod} ${it.formattedPrice} ${it.priceCurrencyCode}"
                                )
                            }
                        }
                    }
                }
            }
        }

        scope.launch{
            // The same sequence for InAppItem entries with the INAPP product type. Results go into
            // the same productDetails map.
            val products = items.filterIsInstance<InAppItem>().map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it.productId).setProductType(BillingClient.ProductType.INAPP).build()
            }
            if(products.isEmpty())
                return@launch
            if(debugMode) {
                products.forEach {
                    Log.d("AppBilling", "${it.zza()} ${it.zzb()}")
                }
            }
            var params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()
            val productDetailsResult = billingClient.queryProductDetails(params)
            Log.d("AppBilling", "queryProductsDetail: ${productDetailsResult.productDetailsList?.size}")
            productDetailsResult.productDetailsList?.let {
                it.forEach { product ->
                    productDetails[product.productId] = product
                    if(debugMode) {
                        Log.d("AppBilling", "${product.productId}: ${product.subscriptionOfferDetails?.size}")
                        product.subscriptionOfferDetails?.forEach { offer ->
                            Log.d(
                                "AppBilling",
                                "${product.productId}: ${offer.offerId} ${offer.offerToken} ${offer.basePlanId}"
                            )
                            offer.pricingPhases.pricingPhaseList.forEach {
                                Log.d(
                                    "AppBilling",
                                    "${product.productId}: ${it.billingPeriod} ${it.formattedPrice} ${it.priceCurrencyCode}"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores purchases not in the PURCHASED state. For each product id in the purchase, it stores
     * the purchase and, if the id is in the catalog, saves an OwnedItem with the purchase time and
     * the current time. For example, a purchase covering ids a and b with only a in items gives
     * two purchaseMap entries and one saved record.
     */
    private fun handlePurchase(purchase: Purchase) {
        if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            purchase.products.forEach {
                purchaseMap[it] = purchase
                val item = findItem(it)
                if (item != null) {
                    val record = OwnedItem(
                        item,
                        purchase.purchaseTime,
                        Date().time
                    )
                    // The save runs in its own coroutine, so the record reaches ownedFlow through
                    // observeOwned only after this returns.
                    scope.launch {
                        iapDatastore.saveRecord(record)
                    }
                }
            }
        }
    }

    /**
     * Listener for results of launchBillingFlow. On OK with a list, onSuccess runs for each
     * catalog-matched product before acknowledging and saving, whatever the purchase state,
     * because state is checked only inside the two calls below. Non-OK codes such as a user cancel
     * are ignored here.
     */
    private fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach {
                it.products.forEach {
                    val item = findItem(it)
                    if (item != null) {
                        onSuccess(item)
                    }
                }
                acknowledgePurchase(it)
                handlePurchase(it)
            }
        }
    }

    /**
     * Starts SUBS and INAPP purchase queries concurrently with async. If either result is not OK,
     * only onFailure runs and no records are touched. Otherwise clearStaleRecords runs first, then
     * every returned purchase goes through handlePurchase, then onSuccess runs.
     */
    private fun fetchPurchases(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val subsPurchaseResultDeferred = scope.async {
            val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            billingClient.queryPurchasesAsync(queryParams)
        }
        val inAppsPurchaseResultDeferred = scope.async {
            val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient.queryPurchasesAsync(queryParams)

        }
        scope.launch {
            // Both queries were started above, so awaiting them one after the other does not make
            // them run in sequence.
            val subsPurchaseResult = subsPurchaseResultDeferred.await()
            val inAppsPurchaseResult = inAppsPurchaseResultDeferred.await()
            Log.d("AppBilling", "fetchPurchases: sub ${subsPurchaseResult.billingResult}")
            Log.d("AppBilling", "fetchPurchases: iap ${inAppsPurchaseResult.billingResult}")
            if (subsPurchaseResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK ||
                inAppsPurchaseResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                onFailure()
                return@launch
            }

            iapDatastore.clearStaleRecords()
            for (purchase in subsPurchaseResult.purchasesList) {
                handlePurchase(purchase)
            }
            for (purchase in inAppsPurchaseResult.purchasesList) {
                handlePurchase(purchase)
            }
            onSuccess()
        }
    }

    /**
     * Setup listener that writes the object's flags directly. On success, readiness is deferred to
     * fetchPurchases. SERVICE_UNAVAILABLE, ERROR and disconnects mark the manager ready but not
     * connected. Any other code, such as BILLING_UNAVAILABLE, changes neither flag and leaves the
     * five-second timer in connect to settle readyState.
     */
    class BillingConnectionListener : BillingClientStateListener {

        private fun markReady() {
            readyState.value = true
        }

        /**
         * Called when fetching purchases fails after a successful setup. The manager is treated as
         * not connected but ready, so waiters can continue.
         */
        private fun markFailed() {
            connectedState.value = false
            readyState.value = true
        }

        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                connectedState.value = true
                queryAllDetails()
                // Details and purchases load in parallel. readyState waits only for the purchase
                // fetch.
                fetchPurchases(::markReady, ::markFailed)
            } else if (result.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                       result.responseCode == BillingClient.BillingResponseCode.ERROR) {
                connectedState.value = false
                readyState.value = true
            }
        }

        /**
         * Nothing here reconnects. connect must be called again, and readyState stays true.
         */
        override fun onBillingServiceDisconnected() {
            connectedState.value = false
            readyState.value = true
        }
    }

    /**
     * Debug-only path. It writes an OwnedItem with the current time for both timestamps straight
     * into ownedMap, bypassing the datastore, then reports success. The entry lasts until
     * observeOwned next emits, because that replaces the whole map.
     */
    private fun recordPurchase(onSuccess: (BillingItem) -> Unit, item: BillingItem) {
        ownedMap.update { map ->
            map.toMutableMap().also { updatedMap -> //creates mutable copy of map
                updatedMap[item.productId] = OwnedItem(item, Date().time, Date().time)
            }
        }
        onSuccess(item)
    }

    /**
     * Stores onSuccess, works out the product type and subscription plan and offer ids, then
     * either shows the debug dialog or starts the billing flow with cached details. Immediate
     * problems reach onFailure with a message, and completed purchases arrive later through
     * onPurchasesUpdated. Any exception is passed to onFailure and recorded in Crashlytics.
     */
    fun launchPurchase(
        activity: Activity,
        billingItem: BillingItem,
        onFailure: (String) -> Unit,
        onSuccess: (BillingItem) -> Unit
    ) {
        try {
            this.onSuccess = onSuccess
            Log.d("AppBilling", "purchase: $billingItem")
            val productDetails = productDetails[billingItem.productId]
            // An item of neither kind gets a null type, so no offer token is set for it.
            val productType = when (billingItem) {
                is InAppItem -> BillingClient.ProductType.INAPP
                is SubscriptionItem -> BillingClient.ProductType.SUBS
                else -> null
            }
            val basePlanId = (billingItem as? SubscriptionItem)?.basePlanId
            val offerId = (billingItem as? SubscriptionItem)?.offerId
            if(debugMode) {
                // The debug dialog is shown before the details check, so it works even when no
                // details were loaded.
                PurchaseDialog(activity, productType, productDetails, basePlanId) {
                    recordPurchase(
                        onSuccess,
                        billingItem
                    )
                }.show()
                return
            }
            // Details are missing when the id is not in the catalog, the query has not finished,
            // or the query returned nothing.
            if (productDetails == null) {
                Log.e("AppBilling", "purchase: no such product with id ${billingItem.productId}")
                onFailure("No such product with id ${billingItem.productId}")
                return
            }
            var offerToken = null as String?
            val productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .apply {
                        // For example, with basePlanId "monthly" and offerId "trial", the offer
                        // matching both ids is used first. Failing that, the first offer of
                        // "monthly" is used. If neither exists, no token is set. A null offerId
                        // matches only offers whose offerId is null.
                        if(productType == BillingClient.ProductType.SUBS) {
                            // Prefer the offer matching both plan and offer id, else the first offer of the plan
                            offerToken = productDetails.subscriptionOfferDetails?.firstOrNull {
                                it.basePlanId == basePlanId &&
                                it.offerId == offerId
                            }?.offerToken ?: productDetails.subscriptionOfferDetails?.firstOrNull {
                                it.basePlanId == basePlanId
                            }?.offerToken
                            offerToken?.let { setOfferToken(it) }
                        }
                    }
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setIsOfferPersonalized(true)
                .build()
            val billingResult = billingClient.launchBillingFlow(
                activity,
                billingFlowParams
            )
            // OK, and any code not listed, calls nothing here, so the outcome then comes only
            // through onPurchasesUpdated.
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> onFailure("Item not available")
                BillingClient.BillingResponseCode.ERROR -> onFailure("Error completing request")
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> onFailure("Error processing request")
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> onFailure("Billing not supported for type of request")
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> onFailure("Selected item is already owned")
                BillingClient.BillingResponseCode.NETWORK_ERROR -> onFailure("Network error")
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> onFailure("Play Store service is not connected now")
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> onFailure("Network Connection down")
                BillingClient.BillingResponseCode.USER_CANCELED -> onFailure("Request Canceled")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFailure(e.message ?: "Unknown error")
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * A null id gives null. If the catalog repeats an id, the first matching item wins.
     */
    fun findItem(productId: String?): BillingItem? {
        if(productId == null){
            return null
        }
        return items.firstOrNull {
            it.productId == productId
        }
    }

    /**
     * Returns "Not available" when details are missing or the type is unknown, and "" when no
     * price is found. For subscriptions it takes the last pricing phase of the offer matching both
     * plan and offer ids. Otherwise it takes the last phase of the first offer, which can belong
     * to any plan. For example, with phases [free trial, 4.99 monthly], the result is the 4.99
     * formatted price. One-time items use oneTimePurchaseOfferDetails.
     */
    fun getPrice(billingItem: BillingItem): String {
        val productDetails = productDetails[billingItem.productId]
        val type = when (billingItem) {
            is InAppItem -> BillingClient.ProductType.INAPP
            is SubscriptionItem -> BillingClient.ProductType.SUBS
            else -> null
        }
        val basePlanId = (billingItem as? SubscriptionItem)?.basePlanId
        val offerId = (billingItem as? SubscriptionItem)?.offerId
        if(productDetails == null || type == null)
            return "Not available"
        var price = null as String?
        if(type == BillingClient.ProductType.SUBS) {
            var offer = productDetails.subscriptionOfferDetails?.firstOrNull {
                it.basePlanId == basePlanId &&
                it.offerId == offerId
            }
            price = offer?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
                ?: productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
        } else {
            price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        }
        if(price == null)
            return ""
        return price
    }

    /**
     * Sets up the billing client once; later calls are ignored.
     */
    fun init(context: Context, billingItems: List<BillingItem>, debug: Boolean) {
        // The guard checks billingClient, so a second call with different items or a different
        // debug flag changes nothing.
        if (::billingClient.isInitialized) {
            return
        }
        appContext = context
        items = billingItems
        this.debugMode = debug
        iapDatastore = ContextFactory(context)
        billingClient = BillingClient.newBuilder(context)
            .setListener(::onPurchasesUpdated)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
        // collectLatest keeps ownedMap equal to the latest datastore map for as long as scope
        // lives.
        scope.launch {
            iapDatastore.observeOwned(billingItems).collectLatest { items ->
                ownedMap.value = items
            }
        }
        connect()
    }

    /**
     * Does nothing before init or while the client is ready. Otherwise it starts a connection and
     * a five-second timer.
     */
    fun connect() {
        when {
            !::billingClient.isInitialized -> {
                return
            }
            billingClient.isReady -> {
                return
            }
        }

        billingClient.startConnection(
            BillingConnectionListener()
        )
        // If no setup outcome has set readyState within five seconds, the manager is marked not
        // connected and ready, so waiters do not block forever. Because readyState is never reset,
        // this timer does nothing on a reconnect.
        scope.launch {
            delay(5000)
            if (!readyState.value) {
                connectedState.value = false
                readyState.value = true
            }
        }
    }

    // Callers written against the compiled getter names, and the premium readers' purchases flow.
    @JvmName("ownedFlowValue") fun getOwnedFlow() = ownedFlow
    /**
     * Returns the same connectedFlow. The JvmName is needed because the property already produces
     * a JVM getter named getConnectedFlow.
     */
    @JvmName("connectedFlowValue") fun getConnectedFlow() = connectedFlow
    /** The owned products; non-empty means premium. */
    val purchases: StateFlow<Map<String, OwnedItem>> @JvmName("purchasesFlow") get() = ownedFlow
    /**
     * Returns the same ownedFlow instance as the purchases property and ownedFlow.
     */
    fun purchases(): StateFlow<Map<String, OwnedItem>> = ownedFlow

    /** The Play price of a known product, "" for an unknown id. */
    fun formattedPrice(productId: String): String = findItem(productId)?.let { getPrice(it) } ?: ""
}
