/*
 * Connects to Google Play Billing on construction, fetches the user's owned products and turns
 * them into locally stored premium flags. The flow runs from init through setupBillingClient and
 * connectBillingClient to onBillingSetupFinished. A successful setup starts QueryPurchaseTask,
 * whose background step collects purchases through queryPurchases. Its main-thread step hands them
 * to processPurchases, which either records each acknowledged purchase or sends it to
 * acknowledgePurchase. Pack definitions in purchaseDataList decide which flag is set, and
 * onPurchasedNotifyListener gets the final premium result.
 */
package com.ixrovel.music.paid

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.velvodor.player.activity.PlayerBaseApplication
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.paidDataClass.ConfirmPackDataClass
import com.ixrovel.themelib.paidDataClass.PremiumConfirmingDataHolder
import es.dmoral.toasty.Toasty
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class QueryPurchaseAsyTask(
    private val context: Context,
    private val onPurchasedNotifyListener: OnPurchasedNotifyListener
) : BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Assigned only in setupBillingClient, which init calls, so every other method depends on init
     * having run first.
     */
    private lateinit var playStoreBillingClient: BillingClient

    /**
     * Takes the shared finalDataList if present; otherwise it calls getConfirmJsonPackDetails,
     * throws that result away and reads finalDataList again. The list may still be null, which the
     * safe calls below allow for.
     */
    private var purchaseDataList: ArrayList<ConfirmPackDataClass>? =
        PremiumConfirmingDataHolder.finalDataList
            ?: RemotConfigUtils.getConfirmJsonPackDetails(context).let { PremiumConfirmingDataHolder.finalDataList }

    /**
     * Runs after purchaseDataList is initialised, because Kotlin runs initialisers in declaration
     * order, so the pack list already exists before any billing callback can use it.
     */
    init {
        setupBillingClient()
    }

    /**
     * Acknowledge Each Purchase One By One
     * */
        fun acknowledgePurchase(purchase: Purchase?) {

            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase?.purchaseToken.toString())
                    .build()
            // The callback arrives asynchronously. Flags are written only when Play returns OK for
            // a non-null purchase; any other result leaves all stored state unchanged.
            playStoreBillingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchase != null) {
                    // Walks every pack definition, so a purchase whose products match several
                    // packs writes the keys once per match, and the last match wins PYO_SKU.
                    purchaseDataList?.forEach { premiumData ->
                        if (containsSku(purchase.products, premiumData.packSku)) {
                            // Needs an exact, case-sensitive match, unlike processPurchases, which
                            // uses a case-insensitive contains. With packType "PLAN_AD_FREE", this
                            // branch stores PYO_ALL_ACCESS, while processPurchases stores
                            // PYO_ONLY_AD_FREE.
                            if (premiumData.packType == "AD_FREE") {
                                AppThemePrefrences.SetBooleanSharedPreference(
                                    PlayerBaseApplication.getInstance(),
                                    "PYO_ONLY_AD_FREE", true
                                )
                                AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true
                                AppThemePrefrences.isUSerEnjoyingAppTruePremium = true
                            } else {
                                AppThemePrefrences.SetBooleanSharedPreference(
                                    PlayerBaseApplication.getInstance(),
                                    "PYO_ALL_ACCESS", true
                                )
                                AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true
                                AppThemePrefrences.isUSerEnjoyingAppTruePremium = true
                            }

                            val appConfig = AppThemePrefrences.getAppConfig()
                            appConfig.put("YOYO_DONE", true)
                            val appConfigPaidData = AppThemePrefrences.getAppConfig()
                            appConfigPaidData.put("PYO_STATE", purchase.purchaseState)

                            // Persists the same set of keys that processPurchases writes for an
                            // acknowledged purchase, so both paths leave identical stored data.
                            AppThemePrefrences.SetBooleanSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "YOYO_DONE", true
                            )
                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_JSON_DATA", purchase.originalJson
                            )
                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_ORD", purchase.orderId
                            )
                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_TOKN", purchase.purchaseToken
                            )
                            AppThemePrefrences.SetIntSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_STATE", purchase.purchaseState
                            )
                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_SKU",
                                premiumData.packSku
                            )
                            AppThemePrefrences.SetLongSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_TIME_STAMP", purchase.purchaseTime
                            )
                        }
                    }
                }
            }
        }


    /**
     * True only when both arguments are non-null, the list is non-empty and it holds the exact
     * string. Products ["a","b"] with "b" give true; an empty list or a null sku gives false.
     */
    private fun containsSku(skuList: List<String?>?, skuToCheck: String?): Boolean {
        return skuList != null && skuList.isNotEmpty() && skuToCheck != null && skuList.contains(
            skuToCheck
        )
    }



        /**
         * Returns true only when a new connection attempt was started. It returns false if the
         * client is already ready or startConnection threw. The outcome of the attempt arrives
         * later in onBillingSetupFinished.
         */
        fun connectBillingClient(): Boolean {
            if (!playStoreBillingClient.isReady()) {
                try {
                    playStoreBillingClient.startConnection(this)
                    return true
                } catch (e: Exception) {
                    return false
                }
            } else return false

        }


    /**
     * Build Billing Client Setup
     * */
        fun setupBillingClient() {
            // Pending support for one-time products lets Play report PENDING purchases, which
            // processPurchases handles separately.
            val pendingPurchasesParams =
                    PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            playStoreBillingClient =
                    BillingClient.newBuilder(context).enablePendingPurchases(pendingPurchasesParams)
                            .setListener(this).build()
            connectBillingClient()
        }

        /**
         * Code 0 is OK and -1 is SERVICE_DISCONNECTED in the Billing library. On a disconnect it
         * starts a reconnect but still returns false for this call.
         */
        fun isSubscriptionSupported(): Boolean {
            var subscriptionSupported = false
            val billingResult: BillingResult = playStoreBillingClient.isFeatureSupported("subscriptions")
            when (val responseCode: Int? = billingResult?.responseCode) {
                -1 -> connectBillingClient()
                0 -> subscriptionSupported = true
            }
            return subscriptionSupported
        }



    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only a successful setup triggers the purchase query; any other response code leaves the
        // client idle with no retry here.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            QueryPurchaseTask().execute()
        }
    }

    /**
     * Purchases delivered through this listener are only logged, not processed or acknowledged.
     */
    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {
        Log.d("@ALEX ", "onPurchasesUpdated - $p1")
    }

    override fun onBillingServiceDisconnected() {
        //Try to restart the connection on the next request to
        //Google Play by calling the startConnection() method.
    }


    /**
     * Returns true if at least one purchase is both PURCHASED and acknowledged, whether or not its
     * sku matches a pack. Any exception stops the loop, but the listener is still called with the
     * value gathered so far.
     */
    private fun processPurchases(purchase: List<Purchase?>): Boolean {
        var isPremium = false
        try {


            purchase.filterNotNull().forEach {
                if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // An unacknowledged purchase is not counted as premium in this pass;
                    // acknowledgePurchase writes its flags later, once Play confirms.
                    if (it.isAcknowledged()) {
                        isPremium = true

                        // Uses only the first matching pack definition; with no match, isPremium
                        // is still true but no flags or keys are written.
                        val premiumDataList: ConfirmPackDataClass? = purchaseDataList?.firstOrNull { innerList ->
                            containsSku(it.products, innerList.packSku)
                        }

                        if (premiumDataList != null) {

                            // Matches ignoring case anywhere in packType, so "plan_ad_free" and
                            // "AD_FREE_PACK" both select the ad-free branch, and a null packType
                            // selects all-access.
                            if (premiumDataList.packType?.contains(
                                    "AD_FREE", true
                                ) == true // PLAN_aD_FREE
                            ) {
                                AppThemePrefrences.SetBooleanSharedPreference(
                                    PlayerBaseApplication.getInstance(),
                                    "PYO_ONLY_AD_FREE", true
                                )
                                AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true

                                AppThemePrefrences.isUSerEnjoyingAppTruePremium = true



                            } else  // PLAN_ALL_ACCESS
                            {
                                AppThemePrefrences.SetBooleanSharedPreference(
                                    PlayerBaseApplication.getInstance(),
                                    "PYO_ALL_ACCESS", true
                                )
                                AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true

                                AppThemePrefrences.isUSerEnjoyingAppTruePremium = true



                            }

                            /**Record the purchase in the app config*/
                            val mJsonObject = AppThemePrefrences.getAppConfig()
                            // Two separate getAppConfig calls each receive one key.
                            mJsonObject.put("YOYO_DONE", true)
                            val mJsonObjectPaidData = AppThemePrefrences.getAppConfig()
                            mJsonObjectPaidData.put(
                                "PYO_STATE",
                                it.purchaseState
                            )

                            // These keys mirror the ones acknowledgePurchase writes, so the stored
                            // record looks the same whichever path handled the purchase.
                            AppThemePrefrences.SetBooleanSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "YOYO_DONE", true
                            )

                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_JSON_DATA", it.originalJson
                            )

                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_ORD", it.orderId
                            )

                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_TOKN", it.purchaseToken
                            )

                            AppThemePrefrences.SetIntSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_STATE", it.purchaseState
                            )

                            AppThemePrefrences.SetSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_SKU",
                                premiumDataList.packSku
                            )

                            AppThemePrefrences.SetLongSharedPreference(
                                PlayerBaseApplication.getInstance(),
                                "PYO_TIME_STAMP", it.purchaseTime
                            )
                        }
                    } else {
                        acknowledgePurchase(it)
                    }
                } else if (it.purchaseState == Purchase.PurchaseState.PENDING) {
                    // Only the state is stored for a pending purchase; no premium flag is set, and
                    // the user is warned with a toast on the main thread.
                    AppThemePrefrences.SetIntSharedPreference(
                        PlayerBaseApplication.getInstance(),
                        "PYO_STATE", it.purchaseState
                    )
                    Toasty.warning(
                        context,
                        "Transaction is pending. Please complete it on Google play"
                    ).show()
                }
            }

        } catch (e: java.lang.Exception) {

        }

        // Reports false when the list is empty or holds nothing that is acknowledged and
        // purchased.
        onPurchasedNotifyListener.onPurchasedStateChanged(isPremium)
        return isPremium

    }

        fun queryPurchases(): MutableList<Purchase> {
            val inApps: MutableList<Purchase> = ArrayList()
            // Runs on the background thread of QueryPurchaseTask: waits for the answers, which come on the main thread.
            val subscriptions = isSubscriptionSupported()
            // The count equals the number of queries issued: 2 when subscriptions are supported
            // (inapp plus subs), otherwise 1. Each callback counts down once.
            val answers = CountDownLatch(if (subscriptions) 2 else 1)

            playStoreBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build()
            ) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Failed query results add nothing but still count down, so one failing query
                    // cannot hold up the wait.
                    inApps.addAll(list)
                }
                answers.countDown()
            }

            if (subscriptions) {
                playStoreBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build()
                ) { result, list ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        inApps.addAll(list)
                    }
                    answers.countDown()
                }
            }
            // If the answers are not back within 30 seconds, the method returns whatever has
            // arrived so far, which may be an empty list.
            answers.await(30, TimeUnit.SECONDS)
            return inApps

        }


    /**
     * Async query purchase
     */
    @SuppressLint("StaticFieldLeak")
    inner class QueryPurchaseTask : AsyncTask<Void?, Void?, List<Purchase?>?>() {

        private var isPremium = false

        /**
         * Runs on a worker thread, so the latch wait in queryPurchases never blocks the main
         * thread that delivers the billing callbacks.
         */
        override fun doInBackground(vararg voids: Void?): List<Purchase?>? {

            if (PlayerBaseApplication.getInstance() != null) {
                isPremium = ThemeUtils.isPremiumUser()
            }

            return queryPurchases()
        }

        /**
         * Runs on the main thread, so the toast in processPurchases and the listener call happen
         * there. A null list skips processing, and the listener is then never notified.
         */
        override fun onPostExecute(listOf: List<Purchase?>?) {
            super.onPostExecute(listOf)
            if (listOf != null) {
                processPurchases(listOf)
            }
        }
    }
}
