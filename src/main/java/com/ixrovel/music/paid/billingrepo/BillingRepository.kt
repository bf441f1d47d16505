package com.ixrovel.music.paid.billingrepo

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.velvodor.player.activity.PlayerBaseApplication
import com.ixrovel.music.paid.BillingViewmodelListener
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.PrePackConstant
import com.ixrovel.music.paid.Security
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.billingstorage.Entitlement
import com.ixrovel.music.paid.billingstorage.LocalBillingDbjv
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.paidDataClass.PremiumConfirmingDataHolder
import com.ixrovel.themelib.paidDataClass.PremiumDataClass
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**

Repository that can be used by multiple ViewModels in an application to maintain the Google Play Billing Library
connection and retrieve in-app billing purchases.

Sku details, purchases and entitlements are cached in a local database.
 */
class BillingRepository(
    private val application: Application,
    viewModelBillingListener: BillingViewmodelListener
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Built by instantiateAndConnectToPlayBillingService; every method that touches it throws
     * UninitializedPropertyAccessException if startDataSourceConnections has not run yet.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**

    Local database that stores sku details, purchases and entitlements.
     */
    private lateinit var localCacheBillingClient: LocalBillingDbjv
    // Whether the listener is notified of purchased items while they are processed;
    // when false, processed purchases are acknowledged instead. False by default.
    private var listenerNotificationsEnabled = false


    /**
     * Starts as the listener passed to the constructor and can be replaced with
     * setViewModelListener; all callbacks read it at call time, so they use whichever listener is
     * current.
     */
    private var viewModelListener: BillingViewmodelListener? = viewModelBillingListener


    /**
     * Product ids used by the entitlement code; only gasSku is read in the shown methods, and the
     * other ids come from PrePackConstant when this object is first touched.
     */
    private object GameSku {
        // consumable sku
        val gasSku = "gas"

        // premium and subscription skus
        val premiumSku=PrePackConstant.Companion.getPremiumUpgradeSku()
        val adFreeSku=PrePackConstant.Companion.getAdFreeMonthlySku()
        val allAccessSku=PrePackConstant.Companion.getYearlyPlanSku()

        /**
         * Holds only premiumSku, even though the nearby comment calls it a premium sku.
         */
        val consumableSkus = listOf(premiumSku)
        val subscriptionSkus = listOf(adFreeSku,allAccessSku)
        /**
         * Refers to the same list as subscriptionSkus, so it contains adFreeSku and allAccessSku
         * only.
         */
        val allSkus = subscriptionSkus
    }


    /**
     * Product details by product id. Filled when product details are queried and read when a
     * purchase flow is launched (in [launchBillingFlow]).
     */
     private val productDetailsMap = mutableMapOf<String?, ProductDetails>()

    /**
     *
     * [PurchasesUpdatedListener] and [BillingClientStateListener] lifecycle and connection state are
     * tied to this repository.
     */
    fun startDataSourceConnections() {
        // The billing client is built and its connection started before the database is assigned,
        // but setup results arrive later through onBillingSetupFinished.
        Log.d(TAG, "startDataSourceConnections")
        instantiateAndConnectToPlayBillingService()
        // Lazy sources below also assign this field when it is still uninitialized, so whichever
        // runs first creates it from LocalBillingDbjv.getInstance.
        localCacheBillingClient = LocalBillingDbjv.getInstance(application)
    }

    private fun instantiateAndConnectToPlayBillingService() {
        // Pending purchases for one-time products must be enabled on the builder, otherwise
        // PENDING states would not reach processPurchases.
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build()

        // Registering this as the listener routes every purchase result from launchBillingFlow to
        // onPurchasesUpdated.
        playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases(pendingPurchasesParams)
            .build()

        connectToPlayBillingService()
    }

    private /**
     * Checks whether the Play Store supports subscriptions.
     */
    fun isSubscriptionSupported2(): Boolean {
        // Returns true only for OK; a SERVICE_DISCONNECTED result starts a reconnect but still
        // returns false, so queryPurchases skips subscriptions on that call.
        val billingResult = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> Log.w(
                TAG,
                "isSubscriptionSupported() error: ${billingResult.debugMessage}"
            )
        }
        return succeeded
    }

    /**
     *
     * Call this method once you are done with this repository.
     */
    fun endDataSourceConnections() {
        // Only closes the Play Billing connection; the local database and the singleton instance
        // stay as they are.
        playStoreBillingClient.endConnection()
        Log.d(TAG, "endDataSourceConnections")
    }

     private fun connectToPlayBillingService(): Boolean {
        Log.d(TAG, "connectToPlayBillingService")
        try {
            // Starts a connection only when the client is not ready; true means a connection
            // attempt was issued, false means it was already ready or startConnection threw.
            if (!playStoreBillingClient.isReady) {
                playStoreBillingClient.startConnection(this)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Launches the billing flow for the given item, querying Google Play Billing for its
     * [ProductDetails] first when they are not cached yet.
     *
     * @param activity The current foregrounded activity.
     * @param augmentedSkuDetails The item to be purchased.
     */
   fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {

        // Details cached by an earlier product query let the purchase flow start at once without
        // another round trip to the Play Store.
        val details = productDetailsMap[augmentedSkuDetails.sku]
        if (details != null) {
            launchPurchaseFlow(activity, details)
        } else {
            // Falls back to querying just this one product; the type is SUBS only when the item's
            // type equals SUBS, any other value is queried as INAPP.
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(augmentedSkuDetails.sku)
                    .setProductType(
                        if (augmentedSkuDetails.type == BillingClient.ProductType.SUBS)
                            BillingClient.ProductType.SUBS
                        else
                            BillingClient.ProductType.INAPP
                    )
                    .build()
            )
            val queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            // If the query fails or returns no product with this id, nothing is launched and no
            // error reaches the caller.
            playStoreBillingClient.queryProductDetailsAsync(queryParams) { billingResult, result ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val queriedDetails = result.productDetailsList.find { it.productId == augmentedSkuDetails.sku }
                    queriedDetails?.let {
                        productDetailsMap[it.productId] = it
                        launchPurchaseFlow(activity, it)
                    }
                }
            }
        }
    }
   /**
    * Builds a one-item flow; the result is not returned here but arrives later in
    * onPurchasesUpdated.
    */
   fun launchPurchaseFlow(
        activity: Activity,
        productDetail: ProductDetails,
    ) {
        val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetail)
        if (productDetail.productType == BillingClient.ProductType.SUBS) {
            // Subscriptions need an offer token; the first offer listed for the product is used,
            // and a product without offers gets no token.
            productDetail.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let {
                builder.setOfferToken(it)
            }
        }
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(builder.build()))
            .build()
        playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
        Log.d("purchaseunmixitem89"," unmix ${14} $billingFlowParams")
    }

    /**
     * Processes purchases reported by the Play Store.
     *
     * `PURCHASED` items with a valid signature are stored locally and, when
     * [listenerNotificationsEnabled] is true, reported to the listener; otherwise they are
     * acknowledged. `PENDING` and `UNSPECIFIED_STATE` purchases are reported to the listener.
     * When [processConsumables] is true the valid purchases are also handled as consumables.
     */
    @Suppress("NestedBlockDepth")
    fun processPurchases(purchases: Set<Purchase>, processConsumables: Boolean) {
        // Purchases that are PURCHASED and pass signature checking collect here; failed signatures
        // are silently dropped.
        val validPurchases = HashSet<Purchase>(purchases.size)
        purchases.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> if (isPurchaseSignatureValid(purchase)) {
                    validPurchases.add(purchase)
                    if (listenerNotificationsEnabled) {
                       // Runs synchronously on the calling thread, unlike the pending and
                       // unspecified callbacks, which are posted.
                       viewModelListener?.onPurchaseSuccess(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING ->{
                    // Posting to the main looper delivers the callback on the main thread whatever
                    // thread processPurchases runs on; each pending purchase gets its own
                    // callback.
                    Handler(Looper.getMainLooper()).postDelayed({ viewModelListener?.onPurchasePending(purchase) },10)

                }
                Purchase.PurchaseState.UNSPECIFIED_STATE ->{
                    Handler(Looper.getMainLooper()).postDelayed({ viewModelListener?.onPurchaseStateUnspecified() },10)
                }
            }
        }

        // A fresh scope per call, not tied to any lifecycle; launch returns at once, so
        // acknowledging and consuming below start without waiting for this insert.
        CoroutineScope(Job() + Dispatchers.IO).launch {

            localCacheBillingClient.purchaseDao()?.getPurchases()

            // The spread operator passes every valid purchase as one vararg insert; an empty set
            // inserts nothing.
            localCacheBillingClient.purchaseDao()?.insert(*validPurchases.toTypedArray())

        }




        // When listener notifications are enabled the purchase was already reported above, so
        // acknowledging and disbursing are skipped here.
        if (!listenerNotificationsEnabled) {
            acknowledgePurchases(ArrayList<Purchase>(validPurchases))
        }
        if (processConsumables) {
            // Runs in addition to acknowledgePurchases, so the same purchase can be handled by
            // both paths.
            handleConsumablePurchases(ArrayList<Purchase>(validPurchases))
        }
    }


     private fun listContains(listvalue: List<String>?, value: String?): Boolean {
        // False for a null or empty list or a null value; otherwise plain list membership with
        // exact string equality.
        return !listvalue.isNullOrEmpty() && value != null &&  listvalue.contains(value)
    }

     /**
      * Returns null for null or empty input and for text that is not a JSON object; for example a
      * purchase JSON with a productId of premium_pack yields premium_pack.
      */
     fun parseProductId(jsonString: String?): String? {
        Log.d("hello_productId",jsonString.toString())
        return try {
            if (jsonString.isNullOrEmpty()) {
                Log.d("hello_productId","Invalid or empty JSON")
                return null
            }

            // Create JSONObject from the string
            val jsonObject = JSONObject(jsonString)

            // Return the "productId" value, or an empty string when it is missing
              val dg = jsonObject.optString("productId")
            Log.d("hello_productId",dg)
            dg
        } catch (e: JSONException) {
            // Handle any parsing errors
            Log.d("hello_productId", e.toString())
            null
        }
    }

     /**
      * Only purchases whose product id matches a pack id from remote config are acknowledged and
      * consumed here; all others are ignored.
      */
     fun handleConsumablePurchases(purchases: List<Purchase>) {
        Log.d(TAG, "handleConsumablePurchasesAsync called")
        var dataList: List<PremiumDataClass>? = null
        try {
            // Any exception from loading the remote config is caught and logged, leaving dataList
            // null so no purchase is matched and nothing is consumed.
            dataList =RemotConfigUtils.getPremiumPackJsonDataUnmix(application)
            Log.d("BillingRepository","dataList ${dataList}")
        }catch (e:Exception){
            Log.d("BillingRepository","dataList ${e}")
        }


        // a purchase is added once for every pack whose id matches its product id
        val get101PackList = ArrayList<Purchase>()
        purchases.forEach { purchase ->
            val ok = parseProductId(purchase.originalJson)
            dataList?.forEach {
                // The comparison is case-sensitive, and a null productId from parseProductId never
                // matches a non-null packId.
                if (it.packId.equals(ok, ignoreCase = false)) {
                    get101PackList.add(purchase)
                }
            }
        }

        get101PackList.forEach { purchase ->
            Log.d(TAG, "unmixConsumable process: $purchase")
            when {
                // Consumption waits for a successful acknowledgment; if acknowledging fails the
                // purchase is neither consumed nor retried here.
                purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged -> {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // Acknowledge on the Play Store first
                    playStoreBillingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "Purchase acknowledged: ${purchase.purchaseToken}")
                            consumePurchase(purchase)
                        } else {
                            Log.w(TAG, "Failed to acknowledge purchase: ${billingResult.debugMessage}")
                        }
                    }
                }
                // Already acknowledged purchases are consumed directly whatever their state; an
                // unacknowledged PENDING purchase falls through to the log branch.
                purchase.isAcknowledged -> {
                    // Purchase already acknowledged, proceed to consume
                    consumePurchase(purchase)
                }
                else -> {
                    Log.w(TAG, "Purchase not consumable or already acknowledged: $purchase")
                }
            }
        }
    }

    private fun consumePurchase(purchase: Purchase) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // Consuming is asynchronous, and entitlements are disbursed only after the Play Store
        // reports OK.
        playStoreBillingClient.consumeAsync(consumeParams) { billingResult, _ ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    disburseConsumableEntitlements(purchase)
                }
                else -> {
                    Log.w(TAG, "Failed to consume purchase: ${billingResult.debugMessage}")
                }
            }
        }
    }

     /**
      * Returns the launched job so callers can wait for it; the purchase row is deleted only when
      * its products include gasSku, otherwise the job does nothing.
      */
     fun disburseConsumableEntitlements(purchase: Purchase): Job {
        return CoroutineScope(Job() + Dispatchers.IO).launch {
            Log.d("disburseConsumable","disburseConsumableEntitlements")
            if (listContains(purchase.products,GameSku.gasSku)) {
                localCacheBillingClient.purchaseDao()?.delete(
                    purchase
                )
            }

        }
    }
    /**
     * Runs on a new IO scope, so callers do not wait for these preference writes to finish.
     */
    fun disburseNonConsumableEntitlement(purchase: Purchase?) {
        CoroutineScope(Job() + Dispatchers.IO).launch {

          val dataList= PremiumConfirmingDataHolder.finalDataList
            // Process each item in dataList
            if (dataList != null) {
                // Each configured pack whose packSku is among the purchase's products is granted;
                // a purchase matching two packs writes the preferences twice, the second
                // overwriting the first.
                for (item in dataList) {
                    if (listContains(purchase?.products,item.packSku)) {
                        // AD_FREE sets the ad-free preference, any other pack type sets the
                        // all-access preference, and both paths turn on both in-memory flags.
                        if (item.packType=="AD_FREE"){
                            AppThemePrefrences.SetBooleanSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_ONLY_AD_FREE", true)
                            AppThemePrefrences.isUSerEnjoyingAppWithoutAD =true
                            AppThemePrefrences.isUSerEnjoyingAppTruePremium =true
                        }else{
                            AppThemePrefrences.SetBooleanSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_ALL_ACCESS", true)
                            AppThemePrefrences.isUSerEnjoyingAppWithoutAD =true
                            AppThemePrefrences.isUSerEnjoyingAppTruePremium =true
                        }

                        // Records the pack sku in the sku table with false as the second argument,
                        // keyed by the pack's sku.
                        localCacheBillingClient.skuDetailsDao()?.insertOrUpdate(item.packSku!!, false)

                        // The in-memory app config and the shared preferences below hold the same
                        // completion flag and purchase state, so readers of either see the grant.
                        AppThemePrefrences.getAppConfig()["YOYO_DONE"] = true
                        AppThemePrefrences.getAppConfig()["PYO_STATE"] = purchase?.purchaseState

                        AppThemePrefrences.SetBooleanSharedPreference(
                            PlayerBaseApplication.getInstance(),
                            "YOYO_DONE", true
                        )

                        // The raw purchase JSON, order id, token, state, sku and time are kept so
                        // the grant can be read back from preferences later.
                        AppThemePrefrences.SetSharedPreference(PlayerBaseApplication.getInstance(),"PYO_JSON_DATA",purchase?.originalJson)
                        AppThemePrefrences.SetSharedPreference(PlayerBaseApplication.getInstance(),"PYO_ORD",purchase?.orderId)
                        AppThemePrefrences.SetSharedPreference(PlayerBaseApplication.getInstance(),"PYO_TOKN",purchase?.purchaseToken)
                        AppThemePrefrences.SetIntSharedPreference(PlayerBaseApplication.getInstance(),"PYO_STATE",purchase?.purchaseState!!)
                        AppThemePrefrences.SetSharedPreference(PlayerBaseApplication.getInstance(),"PYO_SKU",item.packSku)
                        AppThemePrefrences.SetLongSharedPreference(PlayerBaseApplication.getInstance(),"PYO_TIME_STAMP",purchase?.purchaseTime)

                    }
                }
                // Runs after the loop whenever dataList is non-null, so the stored purchase row is
                // deleted even when no pack matched.
                localCacheBillingClient.purchaseDao()?.delete(
                    purchase
                )
            }
        }
    }


    /**
     * Queries the details of the given in-app products and caches them locally.
     * SKU details are useful for displaying item names and price lists to the user, and are
     * required to make a purchase.
     */
     fun queryProductDetailsAsyncInApp(productType: String, skuList: List<String>) {
         // An empty list returns before any request, so no callback runs and nothing is cached.
         if (skuList.isEmpty()) return

         val productList = skuList.map { skuId ->
             QueryProductDetailsParams.Product.newBuilder()
                 .setProductId(skuId)
                 .setProductType(productType)
                 .build()
         }

         val params = QueryProductDetailsParams.newBuilder()
             .setProductList(productList)
             .build()
         Log.d(TAG,"in_list_param ${skuList}")
         // Results fill productDetailsMap, which launchBillingFlow reads, and are also written to
         // the local sku table used by the LiveData sources below.
         playStoreBillingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
             val in_list_result = productDetailsResult.productDetailsList
             Log.d(TAG,"in_list_result ${in_list_result.size}")
             if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                 Log.d("jordanp",in_list_result.size.toString())
                 if (!in_list_result.isNullOrEmpty()) {
                     for (product in in_list_result) {
                         productDetailsMap[product.productId] = product

                         // One coroutine is launched per product, so the database writes can
                         // complete in any order.
                         CoroutineScope(Job() + Dispatchers.IO).launch {
                             localCacheBillingClient.skuDetailsDao()?.insertOrUpdate(product)
                         }
                     }

                 }
             } else {
                 Log.d(TAG, billingResult.debugMessage)
                 Log.d(TAG, "${billingResult.responseCode}")
             }
         }
     }

    /**
     * Queries the details of the given subscription products and caches them locally.
     * SKU details are useful for displaying item names and price lists to the user, and are
     * required to make a purchase.
     */
     fun queryProductDetailsAsyncSub(productType: String, skuList: List<String>) {
         // Same flow as queryProductDetailsAsyncInApp; the product type is whatever the caller
         // passes, not fixed to subscriptions.
         if (skuList.isEmpty()) return

         val productList = skuList.map { skuId ->
             QueryProductDetailsParams.Product.newBuilder()
                 .setProductId(skuId)
                 .setProductType(productType)
                 .build()
         }

         val params = QueryProductDetailsParams.newBuilder()
             .setProductList(productList)
             .build()
         Log.d(TAG,"sku_list_param ${skuList}")
         playStoreBillingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
             val sku_list_result = productDetailsResult.productDetailsList
             Log.d(TAG,"sku_list_response ${sku_list_result.size}")
             if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                 Log.d("jordanp",sku_list_result.size.toString())
                 if (!sku_list_result.isNullOrEmpty()) {
                     for (product in sku_list_result) {
                         productDetailsMap[product.productId] = product

                         CoroutineScope(Job() + Dispatchers.IO).launch {
                             localCacheBillingClient.skuDetailsDao()?.insertOrUpdate(product)
                         }
                     }

                 }
             } else {
                 Log.e(TAG, billingResult.debugMessage)
                 Log.d(TAG, "${billingResult.responseCode}")
             }
         }
     }
     /**
      * In-app and subscription queries run in parallel, and each successful callback processes its
      * results with consumables enabled.
      */
     fun queryPurchases() {
         Log.d(TAG, "queryPurchasesAsync called")
         // Shared by both callbacks, so whichever callback runs second processes the combined set,
         // including purchases the first one already passed to processPurchases.
         val purchases = HashSet<Purchase>()

         // Query in-app purchases
         val inAppParams = QueryPurchasesParams.newBuilder()
             .setProductType(BillingClient.ProductType.INAPP)
             .build()

         playStoreBillingClient.queryPurchasesAsync(inAppParams) { billingResult, purchaseList ->
             if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                 purchases.addAll(purchaseList)
                 processPurchases(purchases, true)
             }
         }

         // Query subscription purchases
         if (isSubscriptionSupported2()) {
             val subParams = QueryPurchasesParams.newBuilder()
                 .setProductType(BillingClient.ProductType.SUBS)
                 .build()

             playStoreBillingClient.queryPurchasesAsync(subParams) { billingResult, purchaseList ->
                 if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                     purchases.addAll(purchaseList)
                     processPurchases(purchases, true)
                 }
             }
         }
     }

    /**
     * Called by the Billing Library when the connection to the billing service is lost; reconnects.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        // Reconnects only when the client is not ready; there is no retry limit or delay between
        // attempts.
        connectToPlayBillingService()
    }

    /**
     * Called by the Billing Library when the billing setup has finished. On success the product
     * details and the existing purchases are queried.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The billing client is ready. You can query purchases, sku details and purchases
                //     here.
                Log.d(TAG,"onBillingSetupFinished successfully")

                // Each product query runs only when its holder returns a non-null list, and an
                // empty list returns inside the query method.
                PackDataHolder.getPacks()?.let { queryProductDetailsAsyncInApp(BillingClient.ProductType.INAPP,it) }
                SubPackDataHolder.getSubPacks()?.let { queryProductDetailsAsyncSub(BillingClient.ProductType.SUBS,it) }

                // Purchases are queried right after setup so purchases made earlier or on another
                // device get processed on every successful connection.
                queryPurchases()

            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                //Some apps may choose to make decisions based on this knowledge.
                Log.d(TAG, billingResult.debugMessage)
            }
            else -> {
                Log.d(TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * Subscription items available for purchase.
     */

    fun getSubscriptionSkuDetails2() = subscriptionSkuDetailsSource.value

    /**
     * In-app items available for purchase. SkuType.INAPP is for one-time-purchases.
     */

    fun getInAppSkuDetails() = inAppSkuDetailsSource.value
    /**
     * Created on first read of getSubscriptionSkuDetails2; it initializes the database itself when
     * startDataSourceConnections has not run yet.
     */
    private val subscriptionSkuDetailsSource = lazy {
        val subscriptionSkuDetailsSource: LiveData<List<AugmentedSkuDetails>>
        if (!::localCacheBillingClient.isInitialized) {
            localCacheBillingClient = LocalBillingDbjv.getInstance(application)
        }
        subscriptionSkuDetailsSource =
           localCacheBillingClient.skuDetailsDao().getSubscriptionSkuDetails()

        subscriptionSkuDetailsSource
    }


    /**
     * Same pattern as the subscription source, reading the in-app sku details instead.
     */
    private val inAppSkuDetailsSource = lazy {
        val dataSource: LiveData<List<AugmentedSkuDetails>>
        if (!::localCacheBillingClient.isInitialized) {
            localCacheBillingClient = LocalBillingDbjv.getInstance(application)
        }
        dataSource =  localCacheBillingClient.skuDetailsDao().getInappSkuDetails()

        dataSource
    }


    val statusLiveData = MutableLiveData<Any>()

    /**
     * Public and lazy, so the entitlements query only runs when a caller first reads its value.
     */
    val goldStatusSource = lazy {
        val goldStatusSource: LiveData<*>
        if (!::localCacheBillingClient.isInitialized) {
            localCacheBillingClient = LocalBillingDbjv.getInstance(application)
        }
        goldStatusSource = localCacheBillingClient.entitlementsDao().getGoldStatus()

        goldStatusSource
    }


    /**
     * Called by the [BillingClient] when purchases are updated.
     */

    override fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Duplicates in the list collapse when converted to a set, and consumables are
                // always handled on this path.
                purchaseList?.let { processPurchases(purchaseList.toSet(), true) }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // nothing to do when the user cancels the purchase
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(TAG, billingResult.debugMessage)
                // refresh purchases so that the owned item gets processed
                queryPurchases()
            }
            // The failed purchase result is not retried; only the connection is restarted.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            else -> {
                Log.i(TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * Acknowledges purchases and disburses their entitlements.
     */
    private fun acknowledgePurchases(purchases: ArrayList<Purchase>) {
        // One mutable flag shared by every acknowledgment callback started in this loop; it starts
        // false.
        val responseReceived = Ref.BooleanRef()

        purchases.forEach { purchase ->
            val consumeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Acknowledgments are asynchronous, so disbursing runs later on the callback; non-OK
            // results are ignored with no retry or log.
            playStoreBillingClient.acknowledgePurchase(consumeParams) { billingResult ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // Every successfully acknowledged purchase is disbursed, even though the
                        // listener hears about only the first one.
                        disburseNonConsumableEntitlement(purchase)

                        /*
                         * This flag is toggled solely to ensure that only one callback is sent
                         */
                        if (!responseReceived.element) {
                            viewModelListener?.onPurchaseSuccess(purchase)
                            responseReceived.element = true
                        }
                    }
                }
            }
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            }
        }
    }

    /**
     * Stores an entitlement in the local db.
     */
    private suspend fun insert(entitlement: Entitlement) = withContext(Dispatchers.IO) {
        // Moves the DAO insert onto the IO dispatcher so callers in any coroutine context can
        // await it.
        localCacheBillingClient.entitlementsDao().insert(entitlement)
    }

    /**
     * Checks the purchase's original JSON and signature against the key from
     * Security.getPublicKey; a false result makes processPurchases drop the purchase.
     */
    fun isPurchaseSignatureValid(purchase: Purchase): Boolean = Security.verifyPurchase(Security.getPublicKey(), purchase.originalJson, purchase.signature)

    companion object {
        @Volatile
        private var INSTANCE: BillingRepository? = null

        // Double-checked locking on the volatile field creates only one instance; the listener
        // argument is used only on the first call, so later callers need setViewModelListener to
        // replace it.
        fun getInstance(application: Application,  billingUIListener: BillingViewmodelListener): BillingRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application,billingUIListener)
                    .also { INSTANCE = it }
            }


    }

    fun setViewModelListener(b: BillingViewmodelListener) {
        viewModelListener=b
    }

    /**
     * Enables notifying the listener of purchased items while purchases are processed.
     */
    fun markListenerReady() {
        // There is no method that turns this back off, so once set processPurchases reports
        // purchases to the listener and skips acknowledging them for the rest of the instance's
        // life.
        listenerNotificationsEnabled = true
    }


}

/**
 * File-level tag shared by most log calls in the repository.
 */
private const val TAG = "BillingRepository"
