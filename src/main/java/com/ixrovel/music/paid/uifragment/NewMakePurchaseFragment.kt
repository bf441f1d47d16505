/*
 * Shows the premium packs defined in remote config, matches each one to store product details from
 * a billing view model, and starts a purchase when the user picks a pack or presses continue.
 * loadPackData runs in onCreateView and fills packList, visiblePacks and the in-app and
 * subscription id lists, then publishes the ids to the data holders. onViewCreated then creates
 * the view model, whose skuLiveData and stateLiveData observers copy prices onto packs, drop packs
 * that cannot be bought, and show or hide the list. Purchase outcomes arrive on resultLiveData and
 * end either in a success path or in a pending-state bottom sheet. When the coming-from argument
 * equals "UNMIX_PREMIUM", the screen uses another layout and a vertical list, buys as soon as a
 * pack is tapped, and on success hands coins and file arguments to GoogleAuthActivity.
 */
package com.ixrovel.music.paid.uifragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity
import com.zenlalin.unmix_media.utils.Utils
import com.ixrovel.GenericWebViewActivity
import com.ixrovel.music.LtoActivity
import com.ixrovel.music.R
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.paid.BillingUiListener
import com.ixrovel.music.paid.OnPurchasedNotifyListener
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.PremiumPackScreenNot
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.viewmodel.BillingModelFactory
import com.ixrovel.music.paid.viewmodel.BillingViewModel
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.paidDataClass.PremiumDataClass
import com.ixrovel.themelib.ui.AppProgressDialog

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own click listener, adapter item listener and billing UI listener, so the buttons,
 * the pack rows and the view model all call back into this one instance.
 */
class NewMakePurchaseFragment : Fragment(), View.OnClickListener,
    BillingUiListener,
    PremiumPackAdapter.OnItemClickListener, OnPurchasedNotifyListener {

    // data
    private lateinit var billingViewModel: BillingViewModel

    // logging
    private val tag = "MakePurchaseFragment"

    /**
     * Last subscription details emitted by stateLiveData; selectSku searches it for "subs"
     * entries, so nothing can be selected from it before that LiveData has emitted.
     */
    private var subsSkuDetails: List<AugmentedSkuDetails>? = null
    /**
     * Last in-app details emitted by skuLiveData; selectSku searches it for "inapp" entries.
     */
    private var inAppSkuDetails: List<AugmentedSkuDetails>? = null
    /**
     * Set only by selectSku; while non-null, continue and onBuyClick buy this item directly
     * instead of falling back to the first visible pack.
     */
    private var selectedSku: AugmentedSkuDetails? = null
    /**
     * Created in showDialog and closed in dismissDialog, which reads isShowing, so showDialog must
     * have run first.
     */
    private lateinit var progressDialog: AppProgressDialog
    private lateinit var restoreProgressDialog: AppProgressDialog
    /**
     * Set when the offer animation opens LtoActivity; onStart consumes it once on return.
     */
    private var ltoLaunched = false
    private var congratsDialog: BottomSheetDialog? = null
    /**
     * Remote-config packs; after loadPackData it holds only active packs, and the observers write
     * price and showPrice into these entries. It is null when the config getter returns nothing.
     */
    var packList: ArrayList<PremiumDataClass>? = ArrayList()
    /**
     * Packs handed to the adapter; it starts equal to the active packs and shrinks when the store
     * reports a pack's sku cannot be purchased.
     */
    var visiblePacks = ArrayList<PremiumDataClass>()
    /**
     * Ids still waiting for store details; each is removed when skuLiveData returns a matching
     * sku, and prices are applied only once it is empty. Example: ids [a, b] with only a returned
     * leaves [b], so nothing is shown yet.
     */
    var inAppPackIds = ArrayList<String>()
    var subsPackIds = ArrayList<String>()
    /**
     * Full copies of the id lists, kept because the pending lists are drained; these are what
     * saveDataHolders publishes.
     */
    var subsPackDataList = ArrayList<String>()
    var inAppPackDataList = ArrayList<String>()
    var adapter: PremiumPackAdapter? = null
    var packRecyclerView: RecyclerView? = null
    /**
     * Number of in-app store entries with canPurchase false, reset on each emission;
     * updateLayoutManager subtracts it together with subsUnavailableCount.
     */
    var inAppUnavailableCount = 0
    var subsUnavailableCount = 0
    /**
     * Coin count of the selected unmix in-app pack, from getCoinsForPack; onUnmixPurchaseSuccess
     * continues only when it is non-null.
     */
    var coins:String? = null
    /**
     * True once the user has tapped a pack; with no selectedSku, continue then shows an error
     * instead of auto-buying the first pack.
     */
    var purchaseStarted = false
    var contentLayout: RelativeLayout? = null
    /**
     * Read from the arguments in onCreateView; "UNMIX_PREMIUM" switches layout, list orientation
     * and how a finished purchase is handled.
     */
    var comingFrom = ""

    private var ltoAnimationView: LottieAnimationView? = null
    /**
     * Needs the fragment to be attached, since the host is cast to Activity. The outcome is not
     * returned here; observePurchaseEvents picks it up from resultLiveData.
     */
    private fun launchPurchaseFlow(item: AugmentedSkuDetails) {
        val activity = activity as Activity

        billingViewModel.launchBillingFlow(activity, item)

        Log.d(tag, "starting purchase flow for SkuDetail:\n $item")
    }

    /**
     * Marks the host result as RESULT_OK at once, then after 300 ms opens home if the host asks
     * for it and finishes the host.
     */
    private fun onPurchaseSuccess() {
        Toasty.success(requireActivity(), "Purchased!").show()
        requireActivity().setResult(Activity.RESULT_OK)
        Handler().postDelayed({
            // The delayed block checks activity again because the fragment may be detached by the
            // time it runs; the cast requires the host to be a PremiumPackScreenNot.
            if (activity != null && (activity as PremiumPackScreenNot).shouldOpenHomeScreen()) openHomeScreen()
            activity?.finish()
        }, 300)
    }

     /**
      * Starts BaseActivity with no flags; callers finish the host themselves.
      */
     fun openHomeScreen() {
        val intent = Intent(context, BaseActivity::class.java)
        startActivity(intent)
    }

     /**
      * Each emission is a Bundle whose EVENT_NAME selects the branch and whose PACK_TYPE is
      * matched against pack ids.
      */
     fun observePurchaseEvents() {

        // Bound to viewLifecycleOwner, so it must be registered after the view exists and
        // billingViewModel is set; onViewCreated calls it right after creating the view model.
        billingViewModel.resultLiveData.observe(viewLifecycleOwner){
            val eventName = it?.getString("EVENT_NAME")
            val packType = it?.getString("PACK_TYPE")
            // A null event name compares unequal to both "DONE" and "PENDING", so such an emission
            // does nothing.
            if (eventName.equals("DONE", true)) {

                // Matching ignores case, and every matching entry runs the success path, so
                // duplicate packIds in the list run it more than once.
                packList?.forEach { k ->
                    if (k.packId != null && k.packId.equals(packType, true)) {
                        if (k.uiFlag.equals("UNLOCK_ALL", true)) {
                            if (comingFrom == "UNMIX_PREMIUM") {
                                // On the unmix path success needs both view model flags;
                                // onUnmixPurchaseSuccess clears them, so a repeated DONE emission
                                // does not repeat the hand-off.
                                if (billingViewModel.purchaseInProgress) {
                                    if (billingViewModel.purchaseDone) {
                                        onUnmixPurchaseSuccess(
                                            eventName,
                                            packType,
                                            coins
                                        )
                                    }
                                }
                            } else onPurchaseSuccess()
                        }
                        if (k.uiFlag.equals(
                                "AD_FREE",
                                true
                            )
                        ) {
                            // An AD_FREE pack counts as a success only while the PYO_ONLY_AD_FREE
                            // preference is false, which is also its default when unset.
                            if (!AppThemePrefrences.GetBooleanSharedPreference(
                                    context,
                                    "PYO_ONLY_AD_FREE",
                                    false
                                )
                            ) {
                                if (comingFrom == "UNMIX_PREMIUM") {
                                    if (billingViewModel.purchaseInProgress) {
                                        if (billingViewModel.purchaseDone) {
                                            onUnmixPurchaseSuccess(
                                                eventName,
                                                packType,
                                                coins
                                            )
                                        }
                                    }
                                } else onPurchaseSuccess()
                            }
                        }
                    }
                }

                // With no pack list at all, any DONE event goes to the success path without
                // checking PACK_TYPE.
                if (packList == null) {
                    if (comingFrom == "UNMIX_PREMIUM") {
                        if (billingViewModel.purchaseInProgress) {
                            if (billingViewModel.purchaseDone) {
                                onUnmixPurchaseSuccess(
                                    eventName,
                                    packType,
                                    coins
                                )
                            }
                        }
                    } else onPurchaseSuccess()
                }
            } else if (eventName.equals("PENDING", true)) {
                // A pending purchase logs an exit event and shows the bottom sheet with isPending
                // 2, which keeps the user on this screen after OK.
                val bundle = Bundle()
                bundle.putString(
                    "premium_section",
                    "premium exit after successful purchase"
                )
                logAnalyticsEvent("premium_screen_exit", bundle)
                showCongratsDialog(
                    requireActivity(), 2
                )
            }
        }


    }

    companion object {
        /**
         * FILE_PATH, duration and lastScreen are read back only in onUnmixPurchaseSuccess;
         * "default" only changes the unmix screen's text.
         */
        fun newInstance(
            comingFrom: String?,
            userId: Int,
            duration: Int,
            filePath: String?,
            default: Boolean,
            lastScreen: String?
        ): Fragment {
            val fragment = NewMakePurchaseFragment()
            val bundle = Bundle()
            bundle.putString(ConstantStrings.ARG_COMING_FROM, comingFrom)
            bundle.putBoolean("default", default)
            bundle.putInt("userId", userId)
            bundle.putInt("duration", duration)
            bundle.putString("FILE_PATH", filePath)
            bundle.putString("lastScreen", lastScreen)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * After 200 ms, if the host is still alive, finishes it and starts BaseActivity; used after a
     * restore and after confirming the congrats sheet.
     */
    private fun restartBaseActivityDelayed() {
        Handler().postDelayed({
            if (ThemeUtils.getActivityIsAlive(activity)) {
                requireActivity().finish()
                val inR = Intent(activity, BaseActivity::class.java)
                // CLEAR_TASK with CLEAR_TOP makes BaseActivity the root of a fresh task, removing
                // every screen that was under the premium screen.
                inR.flags =
                    (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(inR)
                requireActivity().overridePendingTransition(
                    com.ixrovel.themelib.R.anim.scale_to_center,
                    com.ixrovel.themelib.R.anim.scaleup
                )
            }
        }, 200)
    }

    /**
     * The shared firebaseAnalytics in GoogleAuthActivity may not be set yet when this screen opens
     * first; on UninitializedPropertyAccessException it is created from this context and the event
     * is logged again. Any other exception is dropped, so logging never interrupts the screen.
     */
    private fun logAnalyticsEvent(eventName: String, bundle: Bundle?) {
        try {
            GoogleAuthActivity.firebaseAnalytics.logEvent(eventName, bundle)
        } catch (e: UninitializedPropertyAccessException) {
            if (context != null) {
                GoogleAuthActivity.firebaseAnalytics =
                    FirebaseAnalytics.getInstance(requireContext())
            }
            GoogleAuthActivity.firebaseAnalytics.logEvent(eventName, bundle)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Closed by the stateLiveData observer once subscription prices are applied.
     */
    private fun dismissDialog() {
        if (progressDialog.isShowing && ThemeUtils.getActivityIsAlive(requireActivity())) {
            progressDialog.dismiss()
        }
    }

    /**
     * Creates a new cancelable dialog on every call, and only while the host is alive.
     */
    private fun showDialog() {
        if (ThemeUtils.getActivityIsAlive(requireActivity())) {
            progressDialog = AppProgressDialog(activity)
            progressDialog.setCanceledOnTouchOutside(true)
            progressDialog.setCancelable(true)
            progressDialog.show()
        }
    }

    /**
     * Closed by the skuLiveData observer once in-app prices are applied, so the two dialogs track
     * the two product queries separately.
     */
    fun dismissRestoreDialog() {
        if (restoreProgressDialog.isShowing && ThemeUtils.getActivityIsAlive(requireActivity())) {
            restoreProgressDialog.dismiss()
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            // Opens the policy page in the in-app web view.
            id == R.id.info -> {
                val intent = Intent(activity, GenericWebViewActivity::class.java)
                intent.putExtra("URL", "https://privacy-policy.example/")
                startActivity(intent)
            }
            // With a selected sku it logs and buys that sku. Otherwise, if no pack was tapped yet,
            // it selects the first visible pack and buys it through selectSku with autoLaunch
            // true. If a pack was tapped but no sku matched it, an error toast is shown.
            id == R.id.btn_continue -> {
                selectedSku?.let { item ->
                    activity?.let {
                        // The analytics event is sent only when the host reports a known source
                        // screen.
                        if ((it as PremiumPackScreenNot).comingFromScreen() != "Unknown") {
                            val activity = activity as PremiumPackScreenNot
                            NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                                context, "BTN_Upgrade_Premium",
                                "coming_from", activity.comingFromScreen(),
                                "pack_type", item.sku
                            )
                        }
                    }
                    launchPurchaseFlow(item)
                } ?: run {
                    // purchaseStarted false means the user never tapped a pack, so the first
                    // visible pack stands in as the default choice.
                    if (!purchaseStarted) {
                        if (visiblePacks?.isNotEmpty() == true) {
                            val packId = visiblePacks[0].packId
                            val subType = visiblePacks[0].subType

                            if (subType != null && packId != null) {
                                activity?.let {
                                    if ((it as PremiumPackScreenNot).comingFromScreen() != "Unknown") {
                                        val activity = activity as PremiumPackScreenNot
                                        NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                                            context,
                                            "BTN_Upgrade_Premium",
                                            "coming_from",
                                            activity.comingFromScreen(),
                                            "pack_type",
                                            packId
                                        )
                                    }
                                }
                                selectSku(subType, packId, true)
                            }
                        }
                    } else {
                        // Reached when a pack was tapped but selectSku found no store item for it,
                        // for example before the sku lists arrived.
                        context?.let {
                            Toasty.error(it, "Please select the premium option.").show()
                        }
                    }
                }

            }
            // Back opens home if either host check asks for it, then finishes the host.
            id == R.id.backButton -> {
                if ((activity as PremiumPackScreenNot).shouldOpenHomeScreen()) openHomeScreen()
                else if ((activity as PremiumPackScreenNot).shouldOpenHomeOnBack()) openHomeScreen()
                activity?.finish()
            }
            // Skip opens home only when shouldOpenHomeScreen is true; unlike back it ignores
            // shouldOpenHomeOnBack.
            id == R.id.skip_button -> {
                if ((activity as PremiumPackScreenNot).shouldOpenHomeScreen()) openHomeScreen()
                activity?.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument becomes the string "null", which is not "UNMIX_PREMIUM", so the
        // general premium screen is used.
        comingFrom = arguments?.getString(ConstantStrings.ARG_COMING_FROM).toString()
        ThemeUtils.setLanguage(context)
        Log.d("comingfrom90", " coming from which screen "+comingFrom)
        // Runs before the view exists and after comingFrom is set, because comingFrom picks which
        // config getter supplies the packs.
        loadPackData()
        if (comingFrom == "UNMIX_PREMIUM") {
            val bundle = Bundle()
            bundle.putString(
                "unmix premium screen",
                "onView Created"
            )
            logAnalyticsEvent("premium_screen_view", bundle)
            rootView = inflater.inflate(R.layout.unmix_premiumscreen, container, false)
            // With "default" true, the unmix screen's text changes to the decline wording.
            if (arguments?.getBoolean("default",false) == true) {
                rootView.findViewById<TextView>(R.id.screenText).text = "No,Thanks"
            }
            rootView.findViewById<TextView>(R.id.oneTimeDialog).setOnClickListener {
                activity?.let {
                    Utils.showGotItDialog(
                        it,
                        it.getString(com.zenlalin.unmix_media.R.string.one_time_purchase))
                }
            }
            rootView.findViewById<ImageView>(R.id.infoButton).setOnClickListener {
                activity?.let { act ->
                    Utils.showInfoDialog(act)
                }
            }
            rootView.findViewById<ImageView>(R.id.backButton).setOnClickListener {
                activity?.onBackPressed()
            }
        } else rootView = inflater.inflate(R.layout.premium_sku_fragment, container, false)

        packRecyclerView = rootView.findViewById(R.id.pack_recyclerview)
        contentLayout = rootView.findViewById(R.id.all_content)
        // The `?.` calls skip views that the chosen layout does not contain, so those controls
        // simply get no listener.
        val button = rootView.findViewById<Button>(R.id.btn_continue)
        button?.setOnClickListener(this)
        val infoText = rootView.findViewById<TextView>(R.id.info)
        infoText?.setOnClickListener(this)
        val backButton = rootView.findViewById<ImageView>(R.id.backButton)
        backButton?.setOnClickListener(this)
        val skipButton = rootView.findViewById<Button>(R.id.skip_button)
        skipButton?.setOnClickListener(this)
        // The offer animation is set up only when the layout contains it.
        ltoAnimationView = rootView.findViewById<LottieAnimationView>(R.id.lottie_lto)
        ltoAnimationView?.let {
            setUpLottie(it)
        }
        return rootView
    }

    private lateinit var rootView: View


    /**
     * Builds every list the observers depend on, so it must run before onViewCreated registers
     * them.
     */
    fun loadPackData(){
        Log.d("comingfrom90", " coming from which screen "+comingFrom)
        if (comingFrom == "UNMIX_PREMIUM") {
            packList =
                context?.let { RemotConfigUtils.getPremiumPackJsonDataUnmix(it) } as ArrayList<PremiumDataClass>?
            if (packList == null) {
                try {
                    Toasty.error(
                        requireActivity(),
                        "We are sorry! \nThe current premium offers are not loading. Please try after some time",
                        Toast.LENGTH_SHORT
                    ).show()
                    Handler().postDelayed({
                        activity?.finish()
                    }, 1000)
                } catch (ignored: Exception) {
                }
            }
        } else {
            packList = context?.let { RemotConfigUtils.getPremiumPackJsonData(it, activity) } as ArrayList<PremiumDataClass>?
            Log.d("comingfrom90", " data list OWN "+packList)
        }
        Log.d("comingfrom90", " data list 1 "+packList)
        // Copies all packs into visiblePacks, then removes entries whose active is false; entries
        // with a null active stay.
        packList?.let { l -> visiblePacks.addAll(l) }
        packList?.let { pList ->
            val iterator = pList.iterator()
            if (pList.size > 0) {
                while (iterator?.hasNext() == true) {
                    val value = iterator.next()
                    if (value.active == false) {
                        visiblePacks.remove(value)
                    }
                }
            }
            // Replaces packList's contents with the filtered copy, so packList and visiblePacks
            // start with the same active packs.
            pList.clear()
            pList.addAll(visiblePacks)
            Log.d("comingfrom90", " data list 2 "+packList)
            pList.forEach {
                // subType "true" files the pack under subscriptions and "false" under in-app,
                // ignoring case; any other value files it under neither, so its price is never
                // filled.
                if (it.subType != null && it.subType.equals("true", true)) {
                    it.packId?.let { item ->
                        subsPackIds.add(item)
                    }
                    // productID is added as a second id only when not already present anywhere in
                    // the list. Example: packId "p1" with productID "p1" gives one entry, with
                    // "p2" gives two.
                    if (!it.productID.isNullOrEmpty()) {
                        if (!subsPackIds.contains(it.productID)) {
                            it.productID?.let { item ->
                                subsPackIds.add(item)
                            }
                        }
                    }
                }
                if (it.subType != null && it.subType.equals("false", true)) {
                    it.packId?.let { item ->
                        inAppPackIds.add(item)
                    }
                    if (!it.productID.isNullOrEmpty()) {
                        if (!inAppPackIds.contains(it.productID)) {
                            it.productID?.let { item ->
                                inAppPackIds.add(item)
                            }
                        }
                    }
                }
            }
            // The pending id lists are drained by the observers, so their full contents are copied
            // here first and then published.
            inAppPackDataList.addAll(inAppPackIds)
            subsPackDataList.addAll(subsPackIds)
            saveDataHolders()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * After returning from LtoActivity, re-publishes this screen's id lists and, after one second,
     * re-registers the view model's listeners on the main thread.
     */
    override fun onStart() {
        super.onStart()

        if (ltoLaunched) {
            ltoLaunched = false
            saveDataHolders()
            lifecycleScope.launch(Dispatchers.IO) {
                // Wait a moment before re-registering the billing listeners after returning from LtoActivity
                delay(1000)
                withContext(Dispatchers.Main) {
                    // Re-registers only if onViewCreated has already created the view model.
                    if (::billingViewModel.isInitialized){
                        billingViewModel.reregisterListeners()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setup the recycler view
        adapter = PremiumPackAdapter(requireContext(), null, this, comingFrom)
        Log.d("comingfrom90", " comingfrom view created "+comingFrom)
        // Unmix shows a vertical list; otherwise a one-row horizontal grid, which
        // updateLayoutManager may widen to two rows.
        if (comingFrom == "UNMIX_PREMIUM") {
            Log.d("comingfrom90", " 11 "+comingFrom)
            packRecyclerView?.layoutManager = LinearLayoutManager(activity)
        } else{
            Log.d("comingfrom90", " 22 "+comingFrom)
            packRecyclerView?.layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)}
        packRecyclerView?.adapter = adapter
        // The adapter starts with no items and position 0 selected; items come later from the
        // observers.
        adapter?.setSelectedPosition(0)

        val application = requireActivity().application
        // The view model is scoped to this fragment, so it survives configuration changes with it.
        billingViewModel = ViewModelProviders.of(this, BillingModelFactory(application))
            .get(BillingViewModel::class.java)
        // Lets the view model call onPurchasedStateChanged on this fragment.
        billingViewModel.uiListener = this
        // Only the unmix screen queries existing purchases before the sku lists arrive.
        if (comingFrom == "UNMIX_PREMIUM") {
            billingViewModel.queryPurchases()
        }
        observePurchaseEvents()

        // Both dialogs stay open until the in-app and subscription observers each finish their
        // part.
        showDialog()
        showRestoreDialog()

        // Re-runs on each emission: counts unpurchasable skus, drains matched ids, and applies
        // prices only once every requested in-app id has answered. If the config has no in-app
        // packs, the list starts empty and the first emission goes straight through.
        billingViewModel.skuLiveData.observe(viewLifecycleOwner, { result ->
            inAppUnavailableCount = 0
            result?.let { skuList ->
                inAppSkuDetails = skuList

                skuList.forEach {
                    // The id list is drained for good, so later emissions find it empty and
                    // re-apply prices straight away.
                    if (inAppPackIds.contains(it.sku)) inAppPackIds.remove(it.sku)
                    if (!it.canPurchase) {
                        inAppUnavailableCount += 1
                    }
                }

                if (inAppPackIds.size == 0) {
                    packList?.let { pList ->
                        inAppSkuDetails?.forEach {
                            // Each sku is checked against every pack: packId match copies price
                            // even when it is null, productID match copies showPrice only when
                            // price is non-null, and a packId match on an unpurchasable sku hides
                            // the pack.
                            pList.forEach { data ->
                                if (data.packId != null && data.packId == it.sku) data.price =
                                    it.price
                                if (!data.productID.isNullOrEmpty()){
                                    if (data.productID == it.sku &&
                                        it.price != null
                                    )
                                        data.showPrice = it.price
                                }
                                if (!it.canPurchase) {
                                    data.packId?.let { packId ->
                                        if (packId == it.sku) visiblePacks.remove(data)
                                    }
                                }
                            }
                        }
                    }
                    // Layout is chosen from counts of unavailable store entries across both
                    // product types.
                    updateLayoutManager()
                    // visiblePacks is the same list object in both observers, so whichever
                    // finishes last shows the combined result.
                    if (visiblePacks.size > 0) {
                        contentLayout?.visibility = View.VISIBLE
                        adapter?.setItems(visiblePacks)
                    } else {
                        // With nothing left to show, the content is hidden, an error toast appears
                        // and the host finishes after two seconds.
                        FirebaseAnalyticsUtils.sendEvent(
                            activity, "PREMIUM_FAILED",
                            "PREMIUM_FAILED"
                        )
                        contentLayout?.visibility = View.GONE
                        try {
                            Toasty.error(
                                requireActivity(),
                                "We are sorry! \nThe current premium offers are not loading. Please try after some time",
                                Toast.LENGTH_SHORT
                            ).show()
                            Handler().postDelayed({
                                activity?.finish()
                            }, 2000)
                        } catch (ignored: Exception) {
                        }
                    }
                    dismissRestoreDialog()
                }
            }
        })

        // Mirrors the in-app observer for subscriptions, driven by subsPackIds and
        // subsUnavailableCount, and closes the progress dialog instead of the restore dialog.
        billingViewModel.stateLiveData.observe(viewLifecycleOwner, { result ->

            result?.let { skuList ->

                Log.d(tag, skuList.toString())
                // Reset on each emission so the count always describes the latest list only.
                subsUnavailableCount = 0

                subsSkuDetails = skuList

                skuList.forEach {
                    // Matched subscription ids are removed; until the list is empty, prices stay
                    // untouched and the dialog stays open.
                    if (subsPackIds.contains(it.sku)) subsPackIds.remove(it.sku)
                    if (!it.canPurchase) {
                        subsUnavailableCount += 1
                    }
                }

                if (subsPackIds.size == 0) {
                    packList?.let { pList ->
                        subsSkuDetails?.forEach {
                            pList.forEach { data ->
                                if (data.packId != null && data.packId == it.sku) data.price =
                                    it.price
                                if (!data.productID.isNullOrEmpty()){
                                    if (data.productID == it.sku &&
                                        it.price != null
                                    )
                                        data.showPrice = it.price
                                }
                                if (!it.canPurchase) {
                                    data.packId?.let { packId ->
                                        if (packId == it.sku) visiblePacks.remove(data)
                                    }
                                }
                            }
                        }
                    }

                    // Runs before items are set so the adapter lays them out with the final layout
                    // manager.
                    updateLayoutManager()
                    if (visiblePacks.size > 0) {
                        contentLayout?.visibility = View.VISIBLE
                        adapter?.setItems(visiblePacks)
                    } else {
                        FirebaseAnalyticsUtils.sendEvent(
                            activity, "PREMIUM_FAILED",
                            "PREMIUM_FAILED"
                        )
                        contentLayout?.visibility = View.GONE
                        try {
                            Toasty.error(
                                requireActivity(),
                                "We are sorry! \nThe current premium offers are not loading. Please try after some time",
                                Toast.LENGTH_SHORT
                            ).show()
                            Handler().postDelayed({
                                activity?.finish()
                            }, 2000)
                        } catch (ignored: Exception) {
                        }
                    }

                    // Closed only once every requested subscription id has been answered; if one
                    // never answers, the dialog stays up.
                    dismissDialog()
                }
            }
        })
    }

    /**
     * Shows a toast and restarts BaseActivity after 200 ms.
     */
    override fun onPurchasedStateChanged(isSuccess: Boolean) {

        Toast.makeText(context, "Restored...", Toast.LENGTH_SHORT).show()
        restartBaseActivityDelayed()

    }

    /**
     * Both paths mark a pack as chosen, move the highlight and select the sku without launching;
     * unmix then buys immediately through onBuyClick.
     */
    override fun onItemSelected(pack: String, index: Int, subType: String) {
        if (comingFrom == "UNMIX_PREMIUM"){
            purchaseStarted = true
            adapter?.setSelectedPosition(index)
            selectSku(subType, pack, false)
            Log.d("purchaseunmixitem89", "purchase item unmix 1")
            onBuyClick()
        }else{
            Log.d("purchaseunmixitem89", "without unmix")
            purchaseStarted = true
            adapter?.setSelectedPosition(index)
            selectSku(subType, pack, false)
        }

    }

    /**
     * If no entry matches, selectedSku keeps its previous value, so an earlier choice still
     * counts.
     */
    fun selectSku(subType: String, sku: String, autoLaunch: Boolean) {
        Log.d("purchaseunmixitem89", " unmix 3")
        // Only "true" picks subscriptions; any other subType, including "false", searches the
        // in-app list.
        if (subType.equals("true", true)) {
            Log.d("purchaseunmixitem89", " unmix 2")
            subsSkuDetails?.firstOrNull {
                it.type.equals("subs", true) &&
                        it.sku.equals(sku, true)
            }?.let { selectedSku = it }
        } else {
            Log.d("purchaseunmixitem89", " unmix 4 "+inAppSkuDetails)
            // Before skuLiveData has emitted this list is null and nothing is selected.
            inAppSkuDetails?.let { skuDetailsList ->
                for (item in skuDetailsList) {
                    Log.d("purchaseunmixitem89", " unmix 5 "+item.type + " sku "+item.sku)
                    if (item.type.equals("inapp", true) && item.sku.equals(sku, true)) {
                        selectedSku = item
                        // On the unmix screen the coin count is refreshed for every in-app
                        // selection.
                        if (comingFrom == "UNMIX_PREMIUM") coins = getCoinsForPack(selectedSku?.sku)
                        Log.d("purchaseunmixitem89", " unmix vani "+selectedSku)
                        break
                    }
                }
            }
        }

        Log.d("purchaseunmixitem89", " unmix 7 "+autoLaunch)
        // Launches only when a sku is selected, whether just now or earlier.
        if (autoLaunch) {
            Log.d("purchaseunmixitem89", " unmix 8 "+autoLaunch)
            selectedSku?.let { launchPurchaseFlow(it) }
        }
    }

    /**
     * Publishes the full id copies, not the drained pending lists.
     */
    fun saveDataHolders() {
        PackDataHolder.setPacks(inAppPackDataList)
        SubPackDataHolder.setSubPacks(subsPackDataList)
    }

    /**
     * Returns the coins of the first pack whose packId equals the sku exactly, with case counted,
     * or null when none matches. packList must be non-null.
     */
    fun getCoinsForPack(sku: String?): String? {
        if (!packList!!.isEmpty()) {
            for (i in packList!!.indices) {
                if (packList!![i].packId == sku) {
                    return packList!![i].coins
                }
            }
        }
        return null
    }

    /**
     * Clears both view model flags first, so a later DONE event does not repeat this, then sets
     * RESULT_OK.
     */
    fun onUnmixPurchaseSuccess(eventName: String?, packInfo: String?, coins: String?) {
        Log.d("hello_back", "onUnMixPurchaseUpdated: called "+requireActivity())
        billingViewModel.purchaseInProgress = false
        billingViewModel.purchaseDone = false
        requireActivity().setResult(Activity.RESULT_OK)
        // Without coins the user gets a toast and stays on the screen.
        if (coins != null) {
            val intent = Intent(requireContext(), GoogleAuthActivity::class.java)
            intent.putExtra(ConstantStrings.ARG_COMING_FROM, "PREMIUM_ACTIVITY")
            intent.putExtra("STATUS", eventName)
            intent.putExtra("PACK_INFO", packInfo)
            // A coin string that is not a whole number makes toInt throw NumberFormatException.
            intent.putExtra("COINS", coins.toInt())
            intent.putExtra(ConstantStrings.COMING_FROM, "UNMIX_PREMIUM")
            intent.putExtra("FILE_PATH",arguments?.getString("FILE_PATH"))
            intent.putExtra("FILE_DURATION",arguments?.getInt("duration"))
            intent.putExtra("lastScreen",arguments?.getString("lastScreen"))
            // Forwards the file arguments from newInstance, hides the processing overlay, opens
            // GoogleAuthActivity and finishes the host.
            rootView.findViewById<RelativeLayout>(R.id.processScreen).visibility = View.GONE
             activity?.startActivity(intent)
             activity?.finish()
        } else {
            Toast.makeText(context, "Unable to get Coin", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Follows the same rules as the continue button: buy the selected sku, else default to the
     * first visible pack if none was tapped, else show an error.
     */
    fun onBuyClick() {
        selectedSku?.let { item ->
            activity?.let {
                if ((it as PremiumPackScreenNot).comingFromScreen() != "Unknown") {
                    val activity = activity as PremiumPackScreenNot
                    NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                        context, "BTN_Upgrade_Premium",
                        "coming_from", activity.comingFromScreen(),
                        "pack_type", item.sku
                    )
                }
            }
            launchPurchaseFlow(item)
        } ?: run {
            // For unmix, onItemSelected sets purchaseStarted before calling this, so this fallback
            // is used only by other callers.
            if (!purchaseStarted) {
                if (visiblePacks?.isNotEmpty() == true){
                    val packId = visiblePacks.get(0).packId
                    val subType = visiblePacks.get(0).subType
                    if (subType != null && packId != null) {
                        activity?.let {
                            if ((it as PremiumPackScreenNot).comingFromScreen() != "Unknown") {
                                val activity = activity as PremiumPackScreenNot
                                NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                                    context, "BTN_Upgrade_Premium",
                                    "coming_from", activity.comingFromScreen(),
                                    "pack_type", packId
                                )
                            }
                        }
                        selectSku(subType, packId, true)
                    }
                }
            } else {
                context?.let {
                    Toasty.error(
                        it, "Please select the premium option."
                    ).show()
                }
            }
        }
    }

    /**
     * Example: 5 packs with 1 unavailable subscription and 1 unavailable in-app entry gives 3, so
     * one row; with 4 it becomes two rows. Unmix always gets a vertical list.
     */
    fun updateLayoutManager() {
        // The counts are store entries with canPurchase false, not packs, so they can differ from
        // the number of hidden packs.
        if (packList != null && packList!!.size - subsUnavailableCount - inAppUnavailableCount <= 3) {
            if (comingFrom == "UNMIX_PREMIUM") {
                packRecyclerView?.layoutManager = LinearLayoutManager(activity)
            } else
                packRecyclerView?.layoutManager =
                    GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        } else {
            if (comingFrom == "UNMIX_PREMIUM") {
                packRecyclerView?.layoutManager = LinearLayoutManager(activity)
            } else
                packRecyclerView?.layoutManager =
                    GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * Decides the animation's visibility on a background coroutine and sets its click behaviour on
     * the main thread.
     */
    fun setUpLottie(lottieAnimationView: LottieAnimationView?) {
        // The network check and config read run on IO, and view changes switch to Main.
        CoroutineScope(Dispatchers.IO).launch {
            if (ThemeUtils.isDeviceOnline(
                    activity
                )
            ) {
                val ltoData = RemotConfigUtils.getLtoData(context)
                // Shown only for non-premium users whose offer data has a start time.
                if (!ThemeUtils.isPremiumUser() && ltoData != null && !TextUtils.isEmpty(
                        ltoData.offerStartTime
                    )
                ) {
                    val time = LtoActivity.getTimeInMillis(ltoData.offerStartTime!!)
                    // The animation is shown only while that start time lies after the current
                    // time; otherwise it is hidden. Offline, visibility is left as the layout set
                    // it.
                    if (time > System.currentTimeMillis()) {
                        withContext(Dispatchers.Main){
                            try {
                            lottieAnimationView?.visibility = View.VISIBLE
                            lottieAnimationView?.setAnimation(R.raw.lto_lottie)
                        } catch (ignore: Throwable) {
                        }
                    }
                        return@launch
                    }
                }
                withContext(Dispatchers.Main) {
                    ltoAnimationView?.visibility = View.GONE
                }
            }
        }

        // Offline clicks show the connection bottom sheet; online clicks open LtoActivity and set
        // ltoLaunched so onStart can re-register billing listeners.
        lottieAnimationView?.setOnClickListener {
            if (ThemeUtils.isDeviceOnline(
                    activity
                )
            ) {
                if (ThemeUtils.getActivityIsAlive(activity)) {
                    activity?.apply {
                        startActivity(Intent(context, LtoActivity::class.java))
                    }
                    ltoLaunched = true
                }
            } else {
                Log.d("setUpLottie", "setUpLottie: ")
                Constants.showConnectionBottomSheet(activity)
            }
        }
    }

    /**
     * Shown only while the activity is alive, but the listeners are attached either way.
     */
    fun showCongratsDialog(activity: Activity, isPending: Int) {
        congratsDialog =
            BottomSheetDialog(activity, com.ixrovel.themelib.R.style.CustomBottomSheetDialogTheme)
        val view = activity.layoutInflater.inflate(R.layout.premium_congrates_bs, null)
        congratsDialog?.setContentView(view)
        if (ThemeUtils.getActivityIsAlive(activity)) congratsDialog?.show()

        val cancel = congratsDialog?.findViewById<Button>(R.id.ok)
        // isPending 2 swaps in the pending message and OK label.
        if (isPending == 2) {
            val view = view.findViewById<TextView>(R.id.message)
            view.text =
                "Your transaction is still Pending from Google. Please complete the transaction to the Ad free version. Thanks! "
            cancel?.text = context?.resources?.getString(com.ixrovel.themelib.R.string.ok)
        }
        congratsDialog?.findViewById<ImageView>(R.id.bs_cancel)?.setOnClickListener {
            if (congratsDialog?.isShowing == true)
                congratsDialog?.dismiss()
        }
        congratsDialog?.setOnDismissListener {
        }
        // OK always dismisses; BaseActivity restarts for every isPending value other than 2.
        cancel?.setOnClickListener {
            congratsDialog?.dismiss()
            if (isPending != 2) {
                restartBaseActivityDelayed()
            }
        }
    }

    /**
     * Like showDialog, builds a new cancelable dialog only while the host is alive;
     * dismissRestoreDialog needs it to exist.
     */
    fun showRestoreDialog() {
        if (ThemeUtils.getActivityIsAlive(requireActivity())) {
            restoreProgressDialog = AppProgressDialog(activity)
            restoreProgressDialog.setCanceledOnTouchOutside(true)
            restoreProgressDialog.setCancelable(true)
            restoreProgressDialog.show()
        }
    }



}
