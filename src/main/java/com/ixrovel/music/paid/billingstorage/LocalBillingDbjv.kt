/*
 * One instance per process holds three in-memory stores: purchases keyed by token, products keyed
 * by product id, and the latest entitlement. Product and entitlement writes become LiveData posts,
 * so observers see each change on the main thread without reading the stores. getInstance builds
 * the holder on its first call.
 */
package com.ixrovel.music.paid.billingstorage

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * The billing cache of BillingRepository: the purchases seen, the products with their prices
 * and whether they can still be bought (as LiveData the purchase screen observes), and the
 * entitlement. It lives for the process; the store is asked again at each start.
 */
class LocalBillingDbjv private constructor() {

    private val purchases = PurchaseDao()
    private val skuDetails = AugmentedSkuDetailsDao()
    private val entitlements = EntitlementsDao()

    fun purchaseDao(): PurchaseDao = purchases
    fun skuDetailsDao(): AugmentedSkuDetailsDao = skuDetails
    fun entitlementsDao(): EntitlementsDao = entitlements

    class PurchaseDao {
        /**
         * Keyed by purchase token, so a purchase whose token is already held replaces the old one
         * in its place, and the map keeps first-insertion order.
         */
        private val rows = LinkedHashMap<String, Purchase>()

        /**
         * Returns a copy taken under the lock, so callers can iterate it while other threads
         * insert or delete.
         */
        @Synchronized
        fun getPurchases(): List<Purchase> = ArrayList(rows.values)

        @Synchronized
        fun insert(vararg purchase: Purchase) {
            purchase.forEach { rows[it.purchaseToken] = it }
        }

        @Synchronized
        fun delete(purchase: Purchase?) {
            if (purchase != null) rows.remove(purchase.purchaseToken)
        }
    }

    class AugmentedSkuDetailsDao {
        private val rows = LinkedHashMap<String, AugmentedSkuDetails>()
        private val subscriptions = MutableLiveData<List<AugmentedSkuDetails>>()
        private val inApps = MutableLiveData<List<AugmentedSkuDetails>>()

        /** Stores a product the store returned; one already marked owned stays unpurchasable. */
        @Synchronized
        fun insertOrUpdate(product: ProductDetails) {
            // Subscriptions show the first pricing phase of their first offer and one-time
            // products their offer price; the price is null when the store sent no offer.
            val price = if (product.productType == BillingClient.ProductType.SUBS) {
                product.subscriptionOfferDetails?.firstOrNull()
                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            } else {
                product.oneTimePurchaseOfferDetails?.formattedPrice
            }
            // A product seen for the first time starts as buyable.
            val canPurchase = rows[product.productId]?.canPurchase ?: true
            rows[product.productId] = AugmentedSkuDetails(
                canPurchase, product.productId, product.productType, price, product.title, product.description
            )
            publish()
        }

        /** Marks whether a product can still be bought (false once the pack is owned). */
        @Synchronized
        fun insertOrUpdate(sku: String, canPurchase: Boolean) {
            // An unknown sku gets a placeholder with a null type and null texts, so publish lists
            // it among the in-app products until a store product fills in the rest.
            val row = rows[sku] ?: AugmentedSkuDetails(canPurchase, sku, null, null, null, null)
            rows[sku] = row.copy(canPurchase = canPurchase)
            publish()
        }

        fun getSubscriptionSkuDetails(): LiveData<List<AugmentedSkuDetails>> = subscriptions

        fun getInappSkuDetails(): LiveData<List<AugmentedSkuDetails>> = inApps

        /**
         * Runs under the caller's lock and posts freshly filtered lists; when several posts come
         * before the main thread runs, only the last is delivered.
         */
        private fun publish() {
            subscriptions.postValue(rows.values.filter { it.type == BillingClient.ProductType.SUBS })
            inApps.postValue(rows.values.filter { it.type != BillingClient.ProductType.SUBS })
        }
    }

    class EntitlementsDao {
        private val goldStatus = MutableLiveData<Entitlement>()

        fun getGoldStatus(): LiveData<Entitlement> = goldStatus

        fun insert(entitlement: Entitlement) {
            goldStatus.postValue(entitlement)
        }
    }

    companion object {
        /**
         * Volatile so that the unlocked first read sees an instance fully built by another thread.
         */
        @Volatile
        private var instance: LocalBillingDbjv? = null

        @JvmStatic
        fun getInstance(application: Application): LocalBillingDbjv =
            instance ?: synchronized(this) {
                instance ?: LocalBillingDbjv().also { instance = it }
            }
    }
}
