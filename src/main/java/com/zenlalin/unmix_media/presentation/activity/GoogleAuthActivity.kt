/*
 * Runs the sign-in gate in front of the unMix screens: it reads where the caller came from, checks
 * the Firebase and Google accounts, registers the user through the view model, and then routes on.
 * onCreate reads the intent extras into the from* flags and sets up the Google client, so onStart
 * can choose a branch from those flags. registerObserver, navigateAfterSignIn and the companion
 * fields work together: a successful registration stores userId and credits in the companion and,
 * if authCompleted is set, sends control to navigateAfterSignIn. The purchase-result screen and
 * the back key route the user onward by the "lastScreen" extra, through finishWithNavigation.
 */
package com.zenlalin.unmix_media.presentation.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.ActivityGoogleAuthBinding
import com.zenlalin.unmix_media.presentation.fragment.UploadFileFragment
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import com.zenlalin.unmix_media.utils.Utils
import com.ixrovel.music.paid.PremiumPackScreenNot
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Depends on onCreate running before onStart, because onStart reads auth, googleSignInClient and
 * the flags that readIntentExtras fills in.
 */
class GoogleAuthActivity : BaseActivityParent() {

    private val binding: ActivityGoogleAuthBinding by lazy {
        ActivityGoogleAuthBinding.inflate(layoutInflater)
    }

    /**
     * Companion values are shared process-wide, so other screens and later instances of this
     * activity see whatever the last sign-in or reset left here; -1 and null mean no user is
     * registered yet.
     */
    companion object {
        var userId: Int = -1
        var userEmail: String? = null
        /**
         * Only readIntentExtras changes this: it is true for the suggested-fragment source and
         * false for every other ARG_COMING_FROM value it recognises.
         */
        var suggestedFlow: Boolean = true
            private set
        lateinit var firebaseAnalytics: FirebaseAnalytics
        var loggedIn: Boolean = false
        var credits: Int = -1
        var adEnabled = false
    }

    /**
     * Assigned in onCreate; onStart reads currentUser from it, so onStart must not run first.
     */
    private lateinit var auth: FirebaseAuth
    private val signInRequestCode = 200
    /**
     * Stays -1 unless the intent carries FILE_PATH; it is then passed on to the premium screen,
     * the song activity and the upload fragment.
     */
    private var fileDuration: Int = -1
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var googleSignInOption: GoogleSignInOptions
    private val viewModel: UnMixMediaViewModel by viewModel()
    /**
     * The from* flags are set once in readIntentExtras, and navigateAfterSignIn checks them in a
     * fixed order, so the earlier flag in that order wins if more than one is set.
     */
    private var fromTrackFragment = false
    private var filePath: String? = null
    private var fromScreen: String? = null
    private var fromPremium = false
    private var fromSuggestedFragment = false
    /**
     * Set in onPause so that the next onResume can tell it is a return rather than the first
     * resume after onCreate.
     */
    private var paused = false
    private var coinCount = 0
    /**
     * Set by registerUser; true only after an interactive Google sign-in, so that the registration
     * result triggers navigation just in that case.
     */
    var authCompleted = false
        private set
    private var fromAddButton = false
    private var fromCreditScreen = false
    private var fromUploadPremium = false

    /**
     * Handles two request codes: 532 comes from openPremiumScreen, and signInRequestCode comes
     * from startSignIn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 532) {
            if (resultCode == RESULT_OK)
                finish()
        } else if (requestCode == signInRequestCode) {
            // A cancelled or failed sign-in hides the spinner that startSignIn showed and leaves
            // the sign-in button in place for another try.
            if (resultCode != RESULT_OK) {
                binding.googleAuthProgressBar.visibility = View.GONE
                Toast.makeText(this,"Unable to Authenticate.",Toast.LENGTH_SHORT).show()
                return
            }
            try {
                Log.d("Unmix_Activity_instance", "REQ_ONE_TAP onAct Result")
                // Turns the returned intent into a task, which handleSignInTask checks for success
                // before it exchanges the account for a Firebase credential.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInTask(task)
            } catch (e: ApiException) {
            }
        }
    }

    /**
     * From the two listed fragments the back key closes the whole activity. While the
     * purchase-success panel is showing, it routes onward through finishWithNavigation, and in any
     * other state it keeps the default behaviour.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.unMixFrameLayout)

        if (currentFragment is CreditScreenFragment || currentFragment is UploadFileFragment) {
            if (currentFragment is UploadFileFragment) {
                runCatching {
                    val bundle = Bundle()
                    bundle.putString("ui_button clicked", "backButton is clicked")
                    firebaseAnalytics.logEvent("song_select_cancelled", bundle)
                }
            }
            finish()
            super.onBackPressed()
            return
        }
        // The payment screen is only made visible by showPurchaseSuccess, so this branch applies
        // only after a purchase result.
        if (binding.paymentScreen.root.visibility == View.VISIBLE) {
            Log.d("hello_back", "finishCalled 2")
            finishWithNavigation()
        } else {
            Log.d("hello_back", "onBackPressed")
            super.onBackPressed()
        }
    }

    /**
     * Order matters here: readIntentExtras has to fill the flags, and auth and the sign-in client
     * have to exist, before onStart runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        adEnabled = RemotConfigUtils.getUnMixAdRC(this)
        Log.d("unmix_Ad_activity", "enabledAd value : $adEnabled")
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        window.statusBarColor = Color.parseColor("#000000")
        window.navigationBarColor = Color.parseColor("#000000")

        setupTermsText()

        // Load banner ad at the bottom
        if (adEnabled && ThemeUtils.isDeviceOnline(this)) {
            loadAdsBase(R.id.ad_view_container_bottom, false, 9)
        }

        Utils.logIntentData(intent)
        // Must run before onStart, whose branch on fromCreditScreen and navigateAfterSignIn depend
        // on these flags.
        readIntentExtras()
        auth = FirebaseAuth.getInstance()

        // Configure Google Sign In
        googleSignInOption =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.client_id_key))
                .requestEmail().build()
        // Requests an ID token and the email, because signInWithGoogle needs idToken for the
        // Firebase credential and registration needs the email.
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOption)

        // Both collectors run in lifecycleScope, so they stop when the activity is destroyed.
        handleUiEvents()
        registerObserver()
        // Uses whatever userId the companion holds at this point, which is -1 if no earlier
        // registration set it.
        getUnMixMediaCount(GoogleAuthActivity.userId)
    }

    /**
     * Skipped when the auth screen is already hidden; runCatching makes any failure here leave the
     * text unstyled and not crash onCreate.
     */
    private fun setupTermsText() {
        if (binding.googleAuthScreen.visibility == View.GONE)
            return
        runCatching {
            val fullText = "I have read and agree to unMix-\nVocal Remover Terms of Use and\nPrivacy Policy."
            val spannable = SpannableStringBuilder(fullText)

            val termsText = "Terms of Use"
            // indexOf gives 46 for "Terms of Use", so termsEnd is 58; "Privacy Policy" starts at
            // 63, so policyEnd is 77, and the text length is 78.
            val termsStart = fullText.indexOf(termsText)
            val termsEnd = termsStart + termsText.length

            spannable.setSpan(ForegroundColorSpan(Color.WHITE), termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl("https://app.example/agreement")
                }
            }, termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            val policyText = "Privacy Policy"
            val policyStart = fullText.indexOf(policyText)
            val policyEnd = policyStart + policyText.length
            spannable.setSpan(ForegroundColorSpan(Color.WHITE), policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl("https://app.example/privacy")
                }
            }, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)



            // Greys the lead-in text from 0 up to termsStart, which is 46 in the example above.
            spannable.setSpan(ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.grey_light)),
                0,
                termsStart,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // In the example this covers only the final period, from 77 to 78; the " and" between
            // the two links gets no colour span.
            spannable.setSpan(ForegroundColorSpan(Color.LTGRAY), policyEnd, fullText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.policyText.text = spannable
            // Without LinkMovementMethod, taps on the ClickableSpans are not delivered and the
            // links do nothing.
            binding.policyText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Request code 532 is handled the same way here as in onActivityResult: the activity closes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 532) {
            finish()
        }
    }

    /**
     * Coming back to the activity after a pause hides the purchase-success panel, so that it is
     * not shown again on a later return.
     */
    override fun onResume() {
        super.onResume()
        Log.d("hello_back", "GoogleAuth onResum called}")
        if (paused) {
            paused = false
            binding.paymentScreen.root.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Runs on every return to the foreground, so the click listener is rebound and the account
     * check and routing below run again each time.
     */
    override fun onStart() {
        super.onStart()
        // Shown until a branch below hides it; the no-account branches hide it in
        // navigateAfterSignIn or explicitly.
        binding.googleAuthProgressBar.visibility = View.VISIBLE
        binding.googleAuth.setOnClickListener {
            if (binding.termsCheckBox.isChecked) {
                val bundle = Bundle()
                bundle.putString("unMix auth Activity", "login clicked")
                firebaseAnalytics.logEvent("login_attempt", bundle)
                startSignIn()
            } else
                Utils.showSnackbar(binding.root, "Please accept terms and policies to proceed.")
        }

        // A Firebase user with a Google account goes straight on; a Firebase user without one, or
        // no Firebase user, clears the session and either goes on anonymously or, for the
        // credit-screen source, waits for a sign-in tap.
        val currentUser = auth.currentUser
        Log.d("heelo_auth", currentUser.toString())

        if (currentUser != null) {
            binding.googleAuth.visibility = View.GONE
            val googleAccount = GoogleSignIn.getLastSignedInAccount(this)
            Log.d("heelo_auth", "googleAccount $googleAccount")
            // If the Google account has no email, nothing below runs, and the spinner stays on
            // while the sign-in button stays hidden.
            if (googleAccount != null) {
                userEmail =  googleAccount.email

                if (googleAccount.email != null) {
                    binding.googleAuthProgressBar.visibility = View.GONE
                    Log.d("Unmix_Activity_instance", "onstart 1 called")
                    // userEmail was just set, so registration is sent; afterAuth defaults to
                    // false, so the registration result does not navigate a second time.
                    registerUser(googleAccount.email)
                    Log.d("Unmix_Activity_instance", "onstart")
                    navigateAfterSignIn()
                }
            } else {
                // Clears the shared session, so the registerUser(null) call below sends no
                // request, because userEmail is now null.
                GoogleAuthActivity.userId = -1
                userEmail = null
                credits = -1
                if (!fromCreditScreen) {
                    registerUser(null)
                    navigateAfterSignIn()
                } else {
                    binding.googleAuthProgressBar.visibility = View.GONE
                    binding.googleAuth.visibility = View.VISIBLE
                }
            }
        } else {
            GoogleAuthActivity.userId = -1
            userEmail = null
            credits = -1
            // The credit-screen source needs a real account, so here the sign-in button is shown
            // and nothing navigates.
            if (!fromCreditScreen) {
                registerUser(null)
                navigateAfterSignIn()
                }
            else {
                binding.googleAuthProgressBar.visibility = View.GONE
                binding.googleAuth.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The result comes back in onActivityResult with signInRequestCode; the spinner stays on until
     * that result or the Firebase step finishes.
     */
    private fun startSignIn() {
        val signInIntent = googleSignInClient.signInIntent
        Log.d("Unmix_Activity_instance", "sign in called")
        startActivityForResult(signInIntent, signInRequestCode)
        binding.googleAuthProgressBar.visibility = View.VISIBLE
    }

    /**
     * Only a successful task goes on to the Firebase credential step; a failed task is logged and
     * the spinner stays as it is.
     */
    private fun handleSignInTask(completedTask: Task<GoogleSignInAccount>) {
        if (completedTask.isSuccessful) {
            try {
                signInWithGoogle(completedTask.result)
            } catch (e: ApiException) {
                Log.d("GoogleAuthActivity_1", "Google sign in failed", e)
            }

        } else {
            Log.d("GoogleAuthActivity_1", "Google task in failed")
        }
    }

    /**
     * A null account skips everything through ?.apply. Otherwise the Google ID token becomes a
     * Firebase credential, and success leads to registration with afterAuth set.
     */
    private fun signInWithGoogle(account: GoogleSignInAccount?) {
        account?.apply {
            val tokenId = account.idToken
            val credential = GoogleAuthProvider.getCredential(tokenId, null)
            // The listener is tied to this activity, so it is dropped if the activity stops before
            // Firebase answers.
            auth.signInWithCredential(credential)
                .addOnCompleteListener(this@GoogleAuthActivity) { task ->
                    if (task.isSuccessful) {
                        Log.d("GoogleAuthActivity_1", "signInWithCredential:success")
                        val user = auth.currentUser
                        val bundle = Bundle()
                        bundle.putString("unMix auth Activity", "login success")
                        firebaseAnalytics.logEvent("login_success", bundle)

                        user?.let {
                            Log.d("Unmix_Activity_instance", "user $user")
                            val email = it.email
                            userEmail = it.email
                            Log.d("Unmix_Activity_instance", "$userEmail")
                            // Navigation does not happen here; registerUser(email, true) sets
                            // authCompleted, and the registerObserver success branch then calls
                            // navigateAfterSignIn.
                            if (email != null) {
                                binding.googleAuthProgressBar.visibility = View.GONE
                                loggedIn = true
                                Log.d("Unmix_Activity_instance", "firebaseAuthWithGoogle called")
                                registerUser(email, true)
                                Log.d("GoogleAuthActivity_1", "email: $email")
                            }
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putString("unMix auth Activity", "${task.exception}")
                        firebaseAnalytics.logEvent("login_failure", bundle)
                        Log.w("GoogleAuthActivity_1", "signInWithCredential:failure", task.exception)
                    }
                }
        }

    }

    /**
     * Checks the flags in priority order: premium, then suggested, then track, then credit screen,
     * and otherwise the upload flow. Example: CREDIT_SCREEN with lastScreen "uploadFilePremium"
     * falls to the fourth branch and opens the premium screen with "uploadFilePremium".
     */
    private fun navigateAfterSignIn() {
        binding.googleAuthProgressBar.visibility = View.GONE
        when {
            fromPremium -> showPurchaseSuccess()
            fromSuggestedFragment -> {
                Log.d("Unmix_Activity_instance", "openUnMixSongActivity 4")
                openUnMixSongActivity()
            }

            fromTrackFragment -> {
                Log.d("Unmix_Activity_instance", "openUnMixSongActivity 3")
                openUnMixSongActivity("IS_FROM_TRACK_FRAGMENT")
            }

            fromCreditScreen -> {
                if (fromUploadPremium)
                    openPremiumScreen("uploadFilePremium")
                else
                    openPremiumScreen("CreditScreenFragment")
            }

            else -> {
                    Log.d("hello_back", "open called 4")
                    // onStart comes here on every return to the app; the upload flow shown stays.
                    if (supportFragmentManager.findFragmentById(R.id.unMixFrameLayout) == null)
                        openUploadFlow()
            }
        }
    }

    /**
     * Passes the current userId, duration and path on and closes this activity; any exception is
     * swallowed, so a failure leaves the user on this screen.
     */
    private fun openPremiumScreen(lastScreen: String) {
        try {
            val intent = Intent(this, PremiumPackScreenNot::class.java)
            intent.putExtra("FROM", "UNMIX_PREMIUM")
            intent.putExtra("LAST_SCREEN", lastScreen)
            intent.putExtra("userId", GoogleAuthActivity.userId)
            intent.putExtra("duration", fileDuration)
            intent.putExtra("FILE_PATH", filePath)
            // finish() right after this means the 532 result in onActivityResult is only handled
            // if this instance is still around.
            startActivityForResult(intent, 532)
            finish()
        } catch (e: Exception) {
        }
    }

    /**
     * Closes any running UnmixSongActivity through its static instance before starting a new one,
     * so only the new one remains; from defaults to the suggested-fragment source.
     */
    private fun openUnMixSongActivity(from: String = "SUGGESTED_FRAGMENT") {
        Log.d("hello_back", "openUnMixSongActivity ")
        UnmixSongActivity.instance?.finish()
        val intent = Intent(
            this,
            UnmixSongActivity::class.java
        ).apply {
            putExtra("from", from)
            putExtra("FILE_PATH", filePath)
            putExtra("FILE_DURATION", fileDuration)
        }
        startActivity(intent)
        finish()
    }

    private fun readIntentExtras() {
        // A missing FROM extra gives the string "null" here, not a null value, so the later
        // fromScreen!! does not throw.
        fromScreen = intent?.getStringExtra("FROM").toString()
        // Only the first matching value sets a flag; an unknown ARG_COMING_FROM value leaves every
        // flag false, which sends navigation to the upload flow.
        if (intent.hasExtra("ARG_COMING_FROM")) {
            when {
                intent.getStringExtra("ARG_COMING_FROM") == "SUGGESTED_FRAGMENT" -> {
                    fromSuggestedFragment = true
                    suggestedFlow = true
                }

                intent.getStringExtra("ARG_COMING_FROM") == "IS_FROM_TRACK_FRAGMENT" -> {
                    fromTrackFragment = true
                    suggestedFlow = false
                }

                intent.getStringExtra("ARG_COMING_FROM") == "PREMIUM_ACTIVITY" -> {
                    fromPremium = true
                    suggestedFlow = false
                }

                intent.getStringExtra("ARG_COMING_FROM") == "ADD_BUTTON" -> {
                    fromAddButton = true
                    suggestedFlow = false
                }
                intent.getStringExtra("ARG_COMING_FROM") == "CREDIT_SCREEN" -> {
                    fromCreditScreen = true
                    suggestedFlow = false
                    if (intent.getStringExtra("lastScreen") == "uploadFilePremium")
                        fromUploadPremium = true
                    // Clears the shared user state and shows the sign-in button, so this source
                    // always starts from a signed-out state.
                    resetSession()
                }
            }
        }
        // Without FILE_PATH, filePath stays null and fileDuration stays -1.
        if (intent?.hasExtra("FILE_PATH") == true) {
            filePath = intent.getStringExtra("FILE_PATH").toString()
            fileDuration = intent.getIntExtra("FILE_DURATION", -1)
        }
    }

    /**
     * runCatching wraps the whole block, so if filePath is null the assertion below throws and no
     * fragment is shown, with no error surfaced.
     */
    private fun openUploadFlow() {
        runCatching {
            val bundle = Bundle()
            bundle.putString("song_selected", "song is selected to unmix")
            firebaseAnalytics.logEvent("song_selected", bundle)
            // fromScreen was set from the intent in readIntentExtras and is not null by this
            // point; filePath!! is the assertion that can fail.
            showFragment(
                UploadFileFragment.newInstance(
                    fromTrackFragment,
                    fromScreen!!,
                    filePath!!,
                    fileDuration
                ),
            )
        }
    }

    /**
     * collectLatest cancels the handler for an earlier event when a newer one arrives; only the
     * snackbar case changes the UI.
     */
    private fun handleUiEvents() {
        lifecycleScope.launch {

            viewModel.eventFlow.collectLatest { event ->
                when (event) {
                    is UnMixMediaViewModel.UIEvent.ShowLoader -> {
                        Log.d("NO_NET", "11 ${event.message}")
                    }

                    is UnMixMediaViewModel.UIEvent.HideLoader -> {
                        Log.d("NO_NET", "31 ${event.message}")
                    }

                    is UnMixMediaViewModel.UIEvent.ShowSnackBar -> {
                        Log.d("NO_NET", "12 ${event.message}")
                        // Matches the exact message text, so any other snackbar message is only
                        // logged.
                        if (event.message == "No internet connection.") {
                            binding.googleAuthProgressBar.visibility = View.GONE
                            Utils.showNoInternetDialog(this@GoogleAuthActivity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the auth screen, the spinner and the payment panel, so that only the fragment is
     * visible; public so that fragments can switch screens.
     */
    fun showFragment(myFragment: Fragment) {
        binding.googleAuthScreen.visibility = View.GONE
        binding.googleAuthProgressBar.visibility = View.GONE
        // addToBackStack keeps the replaced fragment reachable by back, but onBackPressed finishes
        // the activity first when the upload or credit fragment is on top.
        supportFragmentManager.beginTransaction()
            .replace(R.id.unMixFrameLayout, myFragment).addToBackStack(null)
            .commit()
        binding.paymentScreen.root.visibility = View.GONE
    }

    /**
     * Only marks the result as OK; the activity is not finished here.
     */
    fun setLastActivityResult() {
        Log.d("onCheckClick", "setLastActivityResult")
        setResult(RESULT_OK)
    }

    /**
     * Calls the purchase API only when STATUS is "DONE", PACK_INFO is present and COINS is not -1;
     * the success panel is shown in every case. Example: COINS missing gives coinCount -1, so the
     * message shows "-1 Coins added".
     */
    private fun showPurchaseSuccess() {
        Log.d("GoogleAuthActivity_12", "" +intent.getStringExtra("PACK_INFO")+" and "+intent.getStringExtra("STATUS"))
        if (intent.hasExtra("STATUS") && intent.getStringExtra("STATUS") == "DONE") {
            val packInfo = intent.getStringExtra("PACK_INFO")
            val coins = intent.getIntExtra("COINS", -1)
            coinCount = coins
            // -1 is the default from getIntExtra, so it means the COINS extra was absent.
            if (packInfo != null && coins != -1) {
                Log.d("PURCHASE_ITEM", "coinCount "+coins+" packInfo "+packInfo)
                callPurchaseApi(coinCount, packInfo)
                val bundle = Bundle()
                bundle.putString("premium_section", "credit purchase success : coinCount "+coinCount+" packInfo "+packInfo)
                firebaseAnalytics.logEvent("credit_purchase_success", bundle)
            }
        }
        // Its visibility is what onBackPressed checks to route through finishWithNavigation rather
        // than the default back action.
        binding.paymentScreen.root.visibility = View.VISIBLE
        Utils.setGradientText(
            binding.paymentScreen.titleText, "Coins\nPurchased!"
        )

        // coinCount was set above from COINS, or stays at 0 if STATUS was not "DONE".
        binding.paymentScreen.messageText.text =
            "$coinCount Coins added to your account!\nEnjoy exploring premium features!"

        binding.paymentScreen.closeButton.setOnClickListener { finishWithNavigation() }
        binding.paymentScreen.cancelButton.setOnClickListener { finishWithNavigation() }
    }

    /**
     * Routes by the "lastScreen" extra; a missing or unknown value matches no branch, so the
     * activity stays open with the panel showing.
     */
    private fun finishWithNavigation() {
        val bundle = Bundle()
        bundle.putString("premium_section", "premium exit after successful purchase")
        firebaseAnalytics.logEvent("premium_screen_exit", bundle)
        val lastScreen = intent.getStringExtra("lastScreen")
        Log.d("GoogleAuthActivity_12", lastScreen.toString())
        // Set to true before routing for every lastScreen value, not only for the branches that
        // open the song activity.
        fromSuggestedFragment = true

        when {
            lastScreen == "UnmixSongActivity" -> {
                Log.d("Unmix_Activity_instance", "openUnMixSongActivity 1")
                openUnMixSongActivity()
            }

            lastScreen == "uploadFilePremium" -> {
                    Log.d("Unmix_Activity_instance", "uploadFilePremium 2")
                    openUploadFlow()
                }

            lastScreen == "forPremium" -> {
                Log.d("Unmix_Activity_instance", "forPremium 2")
                openPremiumScreen("CreditScreenFragment")
            }
            lastScreen == "CreditScreenFragment" -> {
                Log.d("Unmix_Activity_instance", "openUnMixSongActivity 2")
                openUnMixSongActivity()
            }

               lastScreen == "UploadFileFragment" -> {
                openUploadFlow()
                }
            }
        }

    /**
     * Starts the purchase request and then watches the shared credit flow; a matching success
     * message triggers a fresh credit-count fetch for the same userId.
     */
    private fun callPurchaseApi(coins: Int, packInfo: String) {
        lifecycleScope.launch {
            // Suspends until the view model call returns, so collection of the credit flow begins
            // only after it.
            viewModel.getPurchaseApi(
                this@GoogleAuthActivity,
                1,
                GoogleAuthActivity.userId,
                coins,
                packInfo
            )
            viewModel.creditCountsFlow.collect { state ->
                if (!state.isLoading) {
                    // Compares against the exact message text, including its double space, so any
                    // other wording skips the refresh.
                    if ((state.unMixDataItems.message) == "partner user  added successfully") {
                        Log.d("ApiFetch", "callPurchaseApi callApi: successfull")
                        viewModel.getUnMixCreditCounts(this@GoogleAuthActivity, 1, GoogleAuthActivity.userId)
                    }
                }
            }
        }
        handleUiEvents()
    }

    /**
     * Collects for the life of the activity; an exception in collection ends it, is only logged,
     * and no further registration results are handled.
     */
    private fun registerObserver() {
        lifecycleScope.launch {
            try {
                viewModel.registerUserFlow.collect { state ->
                    Log.d("Unmix_Activity_instance", "activity registerUserApi : $state")

                    // Conditions are checked in order: loading does nothing, a real id with the
                    // expected message stores the session, and id -1 shows an error. A real id
                    // with another message does nothing.
                    when {
                        (state.isLoading) -> {
                        }
                        (state.registrationResponse.user_id != -1 && state.registrationResponse.message.contains(
                            "user email fetched and updated successfully")
                        ) -> {
                            // Stores the server id and credits in the shared companion state that
                            // other screens read.
                            GoogleAuthActivity.userId = state.registrationResponse.user_id
                            credits = state.registrationResponse.credits
                            // Fetches credits again now that a real id exists; the call in
                            // onCreate may have used -1.
                            getUnMixMediaCount(GoogleAuthActivity.userId)
                            Log.d("Unmix_Activity_instance", "register callApi: ${GoogleAuthActivity.userId}")
                            // True only after an interactive sign-in, so the onStart branches,
                            // which navigate themselves, are not routed twice.
                            if (authCompleted) {
                                Log.d("Unmix_Activity_instance", "functionalityAfterAuth called")
                                navigateAfterSignIn()
                            }
                        }
                        (state.registrationResponse.user_id == -1) -> {
                            Toast.makeText(
                                this@GoogleAuthActivity, "Unable to register user", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("ApiFetch", "activity catch  : $e")
            }
        }
    }


    /**
     * Sends the request only when the companion userEmail is non-null; callers set userEmail
     * before calling, and the onStart null branches clear it first, so those send nothing.
     * authCompleted is reset on every call.
     */
    private fun registerUser(email: String?, afterAuth: Boolean = false) {
        userEmail?.let {
            Log.d("API_res_register", "call register $it")
            viewModel.registerUser(
                this, 1, userEmail!!
            )
        }
        authCompleted = afterAuth
    }

    /**
     * Besides clearing the shared state, shows the sign-in button, because the credit-screen
     * source must sign in before going on.
     */
    private fun resetSession() {
        GoogleAuthActivity.userId = -1
        userEmail = null
        credits = -1

        binding.googleAuthProgressBar.visibility = View.GONE
        binding.googleAuth.visibility = View.VISIBLE
    }

    /**
     * Any exception while building or starting the intent is swallowed, so a bad link just does
     * nothing.
     */
    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            // resolveActivity checks for an app that can handle the link first; with none, a toast
            // is shown instead of starting the intent.
            if (intent.resolveActivity(packageManager) != null) startActivity(intent)
            else Toast.makeText(this, "No application found to open the URL", Toast.LENGTH_SHORT)
                .show()
        } catch (e: Exception) {
        }
    }

    /**
     * Requests the count for the given id and then watches the shared credit flow; callPurchaseApi
     * watches the same flow.
     */
    private fun getUnMixMediaCount(id: Int) {
        lifecycleScope.launch {
            viewModel.getUnMixCreditCounts(this@GoogleAuthActivity, 1, id)
            // credits_free of -1 means no count was loaded; the flow is only logged here and
            // stores nothing.
            viewModel.creditCountsFlow.collect { state ->
                if (state.isLoading) Log.d("ApiFetch", "callApi: 111" + state.unMixDataItems)
                else if (state.unMixDataItems.credits_free != -1) {
                    Log.d(
                        "ApiFetch", "getUnMixMediaCount callApi: successful"
                    )
                }
            }
        }
    }
}
