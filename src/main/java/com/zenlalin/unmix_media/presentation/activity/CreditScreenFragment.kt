/*
 * Shows the user's unMix coin balance and account email, and sends the buy button to either a
 * purchase screen or Google sign-in. On view creation it reads its arguments, builds a Google
 * sign-in client, paints the email, asks the view model for credit counts and starts two
 * coroutines. One collects creditCountsFlow to update the balance; the other collects eventFlow
 * for loader and no-internet events. Sign-in state is read from FirebaseAuth each time it is
 * needed, and the userId and userEmail held in GoogleAuthActivity's companion are read or written
 * along the way. setupGoogleSignIn must set googleSignInClient before logout can reach
 * revokeGoogleAccess.
 */
package com.zenlalin.unmix_media.presentation.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.CreditScreenActivityBinding
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity.Companion.userEmail
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity.Companion.userId
import com.zenlalin.unmix_media.presentation.fragment.UploadFileFragment
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import com.zenlalin.unmix_media.utils.Utils
import com.ixrovel.music.paid.PremiumPackScreenNot
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Arguments are copied into the fields only in onViewCreated, so until then the fields below keep
 * their declared defaults.
 */
class CreditScreenFragment : Fragment() {

    lateinit var binding: CreditScreenActivityBinding
    private val viewModel: UnMixMediaViewModel by viewModel()
    var filePath: String? = null
    var isFromTrackFragment: Boolean = false
    /**
     * Overwritten by the "FROM" argument whenever arguments exist, which makes it null if that key
     * is missing.
     */
    var comingFrom: String? = "UNMIX_PREMIUM"
    lateinit var googleSignInClient: GoogleSignInClient
    var email: String? = "Unknown"
    /**
     * Stays -1 without arguments; Bundle.getInt returns 0 for a missing key, so arguments lacking
     * "duration" turn it into 0.
     */
    var duration: Int = -1
    /**
     * Set in onPause so that onResume refreshes the email only when the screen comes back, not on
     * the first resume after creation.
     */
    var isPaused = false

    fun showUserEmail() {
        if (FirebaseAuth.getInstance().currentUser != null) {
            binding.mailId.text = FirebaseAuth.getInstance().currentUser?.email
        } else {
            binding.mailId.text = "Guest User"
        }
        // The shader is set on the TextView's own paint, so it stays on mailId until replaced and
        // also colours text written later by onResume.
        val paint = binding.mailId.paint
        val width = paint.measureText(binding.mailId.text.toString())
        // The gradient runs diagonally from the text's top-left to (text width, text size); for
        // example, 200px of text at 40px size spans (0,0) to (200,40), and REPEAT tiles the
        // colours past that point.
        val textShader: Shader = LinearGradient(
            0f, 0f, width, binding.mailId.textSize, intArrayOf(
                Color.parseColor("#FF5248"),
                Color.parseColor("#FF02D0")
            ), null, Shader.TileMode.REPEAT
        )
        binding.mailId.paint.shader = textShader
    }

    fun showPopupMenu(anchorView: View) {
        val inflater = LayoutInflater.from(anchorView.context)
        val popupView = inflater.inflate(R.layout.popup_menu_layout, null)

        // Focusable is true, so a touch outside the popup or back dismisses it.
        val popupWindow = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(anchorView.context, R.drawable.dialog_bg))

        val helpButton = popupView.findViewById<TextView>(R.id.helpButton)
        val logout = popupView.findViewById<TextView>(R.id.logout)
        // isUserLoggedIn also stores the current email, or null, into the companion's userEmail.
        if (isUserLoggedIn()) {
            logout.visibility = View.VISIBLE
        } else {
            logout.visibility = View.GONE
        }
        helpButton.setOnClickListener {
            activity?.let { hostActivity ->
                Utils.showInfoDialog(
                    hostActivity
                )
            }
            popupWindow.dismiss()
        }
        logout.setOnClickListener {
            // Logout only asks for confirmation here; revokeGoogleAccess runs from the dialog's
            // callback.
            activity?.let { hostActivity ->
                Utils.showDeleteDialog(
                    hostActivity,
                    "Are you sure you want to logout?"
                ) { revokeGoogleAccess() }
            }
            popupWindow.dismiss()
        }
        // The negative y offset equal to the anchor's height lifts the popup so its top lines up
        // with the anchor's top, covering the button.
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.height, 0)
    }

    fun revokeGoogleAccess() {
        // Firebase signOut runs whether or not the revoke succeeded, but the host activity is
        // finished only on success.
        googleSignInClient.revokeAccess().addOnCompleteListener(OnCompleteListener<Void?> { task ->
            FirebaseAuth.getInstance().signOut()
            if (task.isSuccessful) {
                activity?.finish()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreditScreenActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Skipped on the first resume because isPaused starts false and only onPause sets it.
        if (isPaused) {
            isPaused = false
            if (FirebaseAuth.getInstance().currentUser != null) {
                binding.mailId.text = FirebaseAuth.getInstance().currentUser?.email
            } else {
                // This path uses "Unknown", unlike the "Guest User" label that showUserEmail
                // writes.
                binding.mailId.text = "Unknown"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments every field keeps its default; with arguments each missing key falls
        // back to Bundle defaults (null, false, 0).
        arguments?.let {
            email = it.getString("email")
            filePath = it.getString("FILE_PATH")
            comingFrom = it.getString("FROM")
            isFromTrackFragment= it.getBoolean("isFromTrackFragment")
            duration = it.getInt("duration")
        }
        // Must run before the info popup's logout can call revokeGoogleAccess, which uses
        // googleSignInClient.
        setupGoogleSignIn()
        Log.d(
            "GoogleAuthActivity_1",
            "emailid $email isFromTrackFragment: ${isFromTrackFragment} comingFrom :${comingFrom} path ${filePath} fileDuration $duration unMixUserId ${userId}"
        )
        // Show user email initially
        showUserEmail()

        // Fetch media count initially
        viewModel.getUnMixCreditCounts(activity, 1, userId)

        // Collection starts after the fetch has been requested, in lifecycleScope, which lives as
        // long as the fragment rather than its view.
        observeMediaCount()

        setupClickListeners()
    }

    fun observeMediaCount() {
        lifecycleScope.launch {
            viewModel.creditCountsFlow.collect { state ->
                Log.d(
                    "ApiFetch_21",
                    "credit check ${state.unMixDataItems.credits_free},${state.unMixDataItems.message}"
                )
                // Hidden on every emission, loading states included, before the state is checked.
                binding.creditProgressBar.visibility = View.GONE
                // The balance is updated only for a finished state whose message, ignoring case,
                // is "ok" or "demo user"; any other message leaves the previous text in place.
                if (!state.isLoading && (state.unMixDataItems.message.lowercase() == "ok" || state.unMixDataItems.message.lowercase() == "demo user")) {
                    if (state.unMixDataItems.credits_free > 0) {

                            binding.buyCreditButton.visibility = View.VISIBLE
                            binding.packName.text = "Buy Coins"

                    } else {
                        binding.buyCreditButton.visibility = View.VISIBLE
                        binding.packName.text = "Buy Coins"
                    }
                    // For example, credits_free of 3 displays "unMix Coins : 3".
                    binding.creditLeft.text =
                        "unMix Coins : ${state.unMixDataItems.credits_free}"
                }
            }
        }
        // Starts the event collector too, so each call to observeMediaCount adds another pair of
        // collectors.
        handleUiEvents()
    }

    private fun handleUiEvents() {
        lifecycleScope.launch {
            // collectLatest cancels the handling of an earlier event when a new one arrives; these
            // branches only set visibility, so nothing is left half done.
            viewModel.eventFlow.collectLatest { event ->
                when (event) {
                    is UnMixMediaViewModel.UIEvent.ShowLoader -> {
                        binding.creditProgressBar.visibility = View.VISIBLE
                    }
                    is UnMixMediaViewModel.UIEvent.HideLoader -> {
                        binding.creditProgressBar.visibility = View.GONE
                    }
                    is UnMixMediaViewModel.UIEvent.ShowSnackBar ->{
                        // Exact, case-sensitive match; every other snackbar message is ignored on
                        // this screen.
                        if (event.message == "No internet connection."){
                            activity?.let { Utils.showNoInternetDialog(it) }
                        }
                    }
                }
            }

        }
    }

    fun setupGoogleSignIn() {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        // Needs the fragment to be attached, since a null context reaches the !! operator.
        googleSignInClient = context?.let { GoogleSignIn.getClient(it, gso) }!!
    }

    /**
     * Besides answering, this writes the current email, or null, into the companion's userEmail.
     */
    fun isUserLoggedIn(): Boolean {
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            userEmail = currentUser.email
        } else {
            userEmail = null
        }
        return currentUser != null
    }

    fun openGoogleAuth() {
        try {
            // Start failures are swallowed, so a failed launch leaves the user on this screen with
            // no message.
            activity?.let {
                val googleAuthUiHandler = Intent(context, GoogleAuthActivity::class.java)
                googleAuthUiHandler.putExtra("ARG_COMING_FROM", "CREDIT_SCREEN")
                googleAuthUiHandler.putExtra("lastScreen", "forPremium")
                googleAuthUiHandler.putExtra("userId", userId)
                // Passes the duration and path on so the sign-in screen can carry the pending file
                // forward.
                googleAuthUiHandler.putExtra("FILE_DURATION", duration)
                googleAuthUiHandler.putExtra("FILE_PATH", filePath)
                it.startActivity(googleAuthUiHandler)
            }
        } catch (_: Exception) {
        }
    }

    fun setupClickListeners() {

        // Back button click listener
        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Info button click listener
        binding.infoButton.setOnClickListener {
            showPopupMenu(binding.infoButton)
        }

        // Buy Credit button click listener
        binding.buyCreditButton.setOnClickListener {

            // Skips clicks that arrive after the fragment is detached, when parentFragmentManager
            // and activity are no longer usable.
            if (isAdded) {
                // The branch is chosen by comparing the label currently shown on packName.
                if (binding.packName.text == "Convert") {
                    // Navigate to UploadFileFragment
                    val uploadFileFragment = UploadFileFragment()
                    val bundle = Bundle()
                    bundle.putString("FROM", "UNMIX_PREMIUM")
                    bundle.putString("COMING_FROM", comingFrom)
                    // userId is stored under the "USER_MAIL" key as an int.
                    bundle.putInt("USER_MAIL", userId)
                    bundle.putString("FILE_PATH", filePath)
                    bundle.putInt("FILE_DURATION", duration)
                    uploadFileFragment.arguments = bundle
                    // addToBackStack lets back return to this screen from the upload screen.
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.uploadContainer, uploadFileFragment).addToBackStack(null)
                        .commit()
                } else {
                    // Signed-in users go to the purchase screen; everyone else goes through Google
                    // sign-in first.
                    if (isUserLoggedIn()) {
                        try {
                            activity?.let {
                                val premiumPackScreenNot =
                                    Intent(context, PremiumPackScreenNot::class.java)
                                premiumPackScreenNot.putExtra("FROM", "UNMIX_PREMIUM")
                                premiumPackScreenNot.putExtra("LAST_SCREEN", "CreditScreenFragment")
                                premiumPackScreenNot.putExtra("userId", userId)
                                premiumPackScreenNot.putExtra("duration", duration)
                                premiumPackScreenNot.putExtra("FILE_PATH", filePath)
                                // Started from the host activity, so the result for request code
                                // 532 goes to that activity's onActivityResult, not to this
                                // fragment.
                                it.startActivityForResult(premiumPackScreenNot, 532)
                            }
                        } catch (_: Exception) {
                        }
                    } else {
                        openGoogleAuth()
                    }
                }
            }
        }

    }
    companion object {
        /**
         * userId is not put into the arguments; the screen reads it from GoogleAuthActivity's
         * companion instead.
         */
        fun newInstance(
            email: String,
            isFromTrackFragment: Boolean,
            comingFrom: String,
            filePath: String?,
            fileDuration: Int
        ): CreditScreenFragment {
            val fragment = CreditScreenFragment()
            val args = Bundle().apply {
                putString("email", email)
                putString("FROM", comingFrom)
                putInt("duration",fileDuration)
                putString("FILE_PATH", filePath)
                putBoolean("isFromTrackFragment",isFromTrackFragment)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
