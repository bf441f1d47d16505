/*
 * Holds billing state for the screen. On creation it registers itself as the BillingRepository's
 * listener and starts the repository's connections, then exposes the repository's subscription and
 * in-app detail LiveData. Purchase callbacks from the repository become Bundles on resultLiveData,
 * keyed by EVENT_NAME, and each one also logs an analytics event. onCleared ends the repository
 * connections and cancels scope.
 */
package com.ixrovel.music.paid.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.ixrovel.music.paid.BillingUiListener
import com.ixrovel.music.paid.BillingViewmodelListener
import com.ixrovel.music.paid.billingrepo.BillingRepository
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class BillingViewModel(application: Application) : AndroidViewModel(application),
    BillingViewmodelListener {

    val tag = "BillingViewModel"

    val scope = CoroutineScope(Job() + Dispatchers.Main)

    private val repository: BillingRepository =
        BillingRepository.getInstance(application, this)

    /**
     * Kotlin runs initializers in declaration order, so this block runs before stateLiveData and
     * skuLiveData are set. The listener is registered before the connections start, so their
     * callbacks reach this instance.
     */
    init {
        repository.setViewModelListener(this)
        repository.startDataSourceConnections()
    }

    // LiveData for state
    val stateLiveData =
        repository.getSubscriptionSkuDetails2()

    val skuLiveData =
        repository.getInAppSkuDetails()

    val resultLiveData = MutableLiveData<Bundle>()

    var purchaseInProgress = false

    var purchaseDone = false

    var dataLoaded = false

    var uiListener: BillingUiListener? = null


    override fun onBillingConnected() {

    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        val bundle = Bundle()
        bundle.putString("EVENT_NAME", "DONE")
        // PACK_TYPE is the first product id of the purchase, or an empty string when it has none.
        bundle.putString("PACK_TYPE", purchase.products.firstOrNull() ?: "")
        purchaseDone = true
        resultLiveData.postValue(bundle)
        NewFirebaseAnalyticsUtils.sendEventUsingParameter(
            getApplication(),
            "BTN_Transaction",
            "Status",
            "Successful"
        )
    }

    override fun onPurchasePending(purchase: Purchase) {
        val bundle = Bundle()
        bundle.putString("EVENT_NAME", "PENDING")
        // The value is assigned directly rather than posted, so this callback must run on the main
        // thread. The pending bundle carries no PACK_TYPE and leaves purchaseDone unchanged.
        resultLiveData.value = bundle
        NewFirebaseAnalyticsUtils.sendEventUsingParameter(
            getApplication(),
            "BTN_Transaction",
            "Status",
            "Pending"
        )
    }

    fun queryPurchases() = repository.markListenerReady()


    override fun onCleared() {
        super.onCleared()
        repository.endDataSourceConnections()
        scope.coroutineContext.cancel()
    }

    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        purchaseInProgress = true
        repository.launchBillingFlow(activity, augmentedSkuDetails)
    }

    /**
     * Repeats the init steps, so the repository sends its callbacks to this instance and starts
     * its connections again.
     */
    fun reregisterListeners() {
        repository.setViewModelListener(this)
        repository.startDataSourceConnections()
    }

}
