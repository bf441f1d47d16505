/*
 * Takes a local audio file passed in through arguments, lets the user choose a stem count and its
 * coin cost, and runs a three-step upload through the shared UnMixMediaViewModel. Credit state
 * from creditCountsFlow sets the action button text, and onSeparateClick branches on that text to
 * start the upload, open the premium screen or open sign-in. The upload chain goes from
 * uploadFileApi to uploadFileOnBucketApi once the server answers "file ready to upload.", then to
 * checkUploadedFile once the bucket reports "Success". Each of these steps launches its own
 * collector on lifecycleScope. Mutable fields carry file details and server replies from one step
 * to the next, so the steps must run in that order.
 */
package com.zenlalin.unmix_media.presentation.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.ActivityUploadFileBinding
import com.zenlalin.unmix_media.domain.model.Fields
import com.zenlalin.unmix_media.domain.model.UploadFileData
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity
import com.zenlalin.unmix_media.presentation.activity.UnmixSongActivity
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import com.zenlalin.unmix_media.utils.Utils
import com.ixrovel.music.paid.PremiumPackScreenNot
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UploadFileFragment : Fragment() {
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so its flows and their
     * latest states are shared with other fragments of that activity.
     */
    private val viewModelLazy by sharedViewModel<UnMixMediaViewModel>()
    lateinit var binding: ActivityUploadFileBinding
    /**
     * Path of the local file from the FILE_PATH argument; while it is null, every file step in
     * handleIncomingArguments is skipped.
     */
    var filePath: String? = null

    /**
     * Set by buildUploadData when durationSeconds exceeds 1080; onSeparateClick reads it to show
     * the too-long message instead of uploading.
     */
    var isLongSong = false
    var fileName: String? = null
    /**
     * Whole seconds, derived from the FILE_DURATION argument in milliseconds by integer division,
     * e.g. 245500 becomes 245.
     */
    var durationSeconds = 0
    /**
     * Megabytes from Utils.getFileSizeMb; it stays 0 when no file part could be built, which makes
     * buildUploadData's result fail the file_size check in onSeparateClick.
     */
    var fileSize: Float = 0f
    /**
     * Cost and stem count of the last stem button tapped; showInsufficientCoinsDialog compares the
     * cost and puts both into its message.
     */
    var selectedCost = 0
    var selectedStemCount = 0
    /**
     * Latest credits_free from the credit flow; at zero, showInsufficientCoinsDialog shows nothing
     * and the Buy coins button takes over.
     */
    var availableCredits = 0

    /**
     * Server id from the upload reply, kept so uploadFileOnBucketApi can hand it to
     * checkUploadedFile.
     */
    var uploadedFileId = 0
    /**
     * Holds the result of Utils.fileToMd5 and is sent as the md5 field of UploadFileData.
     */
    var mimeType: String? = null
    var uploadUrl: String? = null
    var fields: Fields? = null
    var uploadData: UploadFileData? = null
    /**
     * Multipart body built once from the file and reused for the bucket upload, where
     * uploadFileApi dereferences it with !!.
     */
    var filePart: MultipartBody.Part? = null
    /**
     * Kept so observeUiEvents can tell whether its collector is still running.
     */
    private var uiEventsJob: Job? = null

    companion object {
        /**
         * Bundles the arguments that handleIncomingArguments reads; duration is expected in
         * milliseconds, since it is divided by 1000 there.
         */
        fun newInstance(
            isFromTrackFragment: Boolean,
            comingFrom: String,
            filePath: String?,
            duration: Int
        ): UploadFileFragment {
            val fragment = UploadFileFragment()
            val args = Bundle()
            args.apply {
                putString("FROM", comingFrom)
                putInt("FILE_DURATION", duration)
                putString("FILE_PATH", filePath)
                putBoolean("isFromTrackFragment", isFromTrackFragment)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityUploadFileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Log.d("hello_back", "Upload fragment onResum called}")
        // Hides the progress overlay each time the fragment resumes, such as on return from the
        // premium or sign-in screen.
        binding.progressScreen.visibility = View.GONE

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the credit collector first, so that packName text, which onSeparateClick branches
        // on, can be set as soon as credit state arrives.
        fetchUnMixMediaCount()

        // The coroutine inside returns control at its first switch to Dispatchers.Default, so
        // setupClickListeners runs before the file work resumes and clicks the two-stem button.
        handleIncomingArguments()
        setupClickListeners()

        val bundle = Bundle().apply {
            putString("upload File Fragment", "onView Created")
        }
        GoogleAuthActivity.firebaseAnalytics.logEvent("unmix_screen_view", bundle)

    }

    /**
     * Starts the premium screen from the host activity with request code 532, so any result goes
     * to the activity's onActivityResult, not to this fragment. Duration is sent back in
     * milliseconds, e.g. 245 seconds becomes 245000, without the fraction dropped on the way in.
     * Exceptions are logged and swallowed.
     */
    private fun openPremiumScreen() {
        try {

            Log.d("open_premium", "openPremiumScreen called: ${activity}")
            activity?.let {
                val intent =
                    Intent(
                        activity,
                        PremiumPackScreenNot::class.java
                    ).apply {
                        putExtra("FROM", "UNMIX_PREMIUM")
                        putExtra("LAST_SCREEN", "UploadFileFragment")
                        putExtra("default", false)
                        putExtra(
                            "userId",
                            GoogleAuthActivity.userId
                        )
                        putExtra("duration", durationSeconds * 1000)
                        putExtra("FILE_PATH", filePath)

                    }
                it.startActivityForResult(intent, 532)
            }
        } catch (e: Exception) {
            Log.d("open_premium", "openPremiumScreen: $e")

        }
    }

    /**
     * Collects credit state for as long as the fragment's lifecycle lives, skipping states still
     * loading or with credits_free of -1. Above zero, packName reads " Separate " and the warning
     * hides; at zero it reads "Buy coins" and the warning shows.
     */
    private fun fetchUnMixMediaCount() {
        lifecycleScope.launch {
            viewModelLazy.creditCountsFlow.collect { creditsState ->
                if (!creditsState.isLoading && creditsState.unMixDataItems.credits_free != -1) {
                    Log.d("ApiFetch", "credit check ${creditsState.unMixDataItems.credits_free}")
                    Log.d("stemSelected", "stemSelected ${uploadData} }")
                    availableCredits = creditsState.unMixDataItems.credits_free
                    binding.availablecredit.text =
                        "Available: ${creditsState.unMixDataItems.credits_free} Premium coins "
                    if (creditsState.unMixDataItems.credits_free > 0) {
                        binding.packName.text = " Separate "
                        binding.creditWarning.visibility = View.GONE

                    } else {

                        binding.creditWarning.visibility = View.VISIBLE
                        binding.packName.text = "Buy coins"
                    }


                }
            }
        }
        // launch returns at once, so the event collector starts right away rather than after the
        // credit collection, which never completes on its own.
        observeUiEvents()
    }

    /**
     * Launches a single collector on lifecycleScope; later calls reuse it while it is active, and
     * it stays active until the fragment's lifecycle is destroyed.
     */
    private fun observeUiEvents() {
        if (uiEventsJob?.isActive == true) return
        uiEventsJob = lifecycleScope.launch {
            viewModelLazy.eventFlow.collectLatest { event ->
                when (event) {
                    // Loader events need no handling on this screen
                    is UnMixMediaViewModel.UIEvent.ShowLoader -> {
                    }
                    is UnMixMediaViewModel.UIEvent.HideLoader -> {
                    }

                    is UnMixMediaViewModel.UIEvent.ShowSnackBar -> {
                        // Messages are matched by exact text, so any other snackbar message, or a
                        // change of wording in the view model, gets no handling here.
                        if (event.message == "A request is already in process. Please wait until it's completed.") {
                            Utils.showSnackbar(binding.root, event.message)
                            Utils.dismissProgressDialog()
                        }
                        if (event.message == "No internet connection.") {
                            binding.progressScreen.visibility = View.GONE
                            Utils.dismissProgressDialog()

                            activity?.let { Utils.showNoInternetDialog(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes each button to its handler; the performClick on twoStem in handleIncomingArguments
     * depends on these listeners being set.
     */
    private fun setupClickListeners() {
        binding.apply {
            backButton.setOnClickListener { onBackClick(it) }
            twoStem.setOnClickListener { onStemTwoClick(it) }
            fourStem.setOnClickListener { onStemFourClick(it) }
            fiveStem.setOnClickListener { onStemFiveClick(it) }
            sixStem.setOnClickListener { onStemSixClick(it) }
            goToNextScreen.setOnClickListener { onSeparateClick(it) }
        }
    }

    fun onBackClick(view: View) {
        // runCatching drops any exception from the back press, and isAdded prevents the call once
        // the fragment is detached.
        runCatching {
            if (isAdded) {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Two and four stems cost 1 coin, five and six cost 2; each handler rebuilds uploadData for
     * its count and highlights only its own button.
     */
    fun onStemTwoClick(view: View) {
        binding.apply {
            price.text = "Cost:1 Premium coins"
            creditWarning.text = "Not enough coins. You need 1 premium coins"
            selectedCost = 1
            selectedStemCount = 2
            // buildUploadData may return the zero-size placeholder, which onSeparateClick then
            // declines to upload.
            uploadData = buildUploadData(selectedStemCount)
            twoStem.setBackgroundResource(R.drawable.bg_unmix_gradient)
            fourStem.setBackgroundResource(R.drawable.unmix_bg_3)
            fiveStem.setBackgroundResource(R.drawable.unmix_bg_3)
            sixStem.setBackgroundResource(R.drawable.unmix_bg_3)
        }
    }

    fun onStemFourClick(view: View) {
        binding.apply {
            price.text = "Cost:1 Premium coins"
            creditWarning.text = "Not enough coins. You need 1 premium coins"
            selectedCost = 1
            selectedStemCount = 4
            uploadData = buildUploadData(selectedStemCount)
            twoStem.setBackgroundResource(R.drawable.unmix_bg_3)
            fourStem.setBackgroundResource(R.drawable.bg_unmix_gradient)
            fiveStem.setBackgroundResource(R.drawable.unmix_bg_3)
            sixStem.setBackgroundResource(R.drawable.unmix_bg_3)
        }
    }

    fun onStemFiveClick(view: View) {
        binding.apply {
            price.text = "Cost:2 Premium coins"
            creditWarning.text = "Not enough coins. You need 2 premium coins"
            selectedCost = 2
            selectedStemCount = 5
            uploadData = buildUploadData(selectedStemCount)

            twoStem.setBackgroundResource(R.drawable.unmix_bg_3)
            fourStem.setBackgroundResource(R.drawable.unmix_bg_3)
            fiveStem.setBackgroundResource(R.drawable.bg_unmix_gradient)
            sixStem.setBackgroundResource(R.drawable.unmix_bg_3)

            // Five and six stems check coins at selection time, e.g. availableCredits 1 with cost
            // 2 shows the dialog right away.
            showInsufficientCoinsDialog()
        }
    }

    fun onStemSixClick(view: View) {
        binding.apply {
            price.text = "Cost:2 Premium coins"
            creditWarning.text = "Not enough coins. You need 2 premium coins"
            selectedCost = 2
            selectedStemCount = 6
            uploadData = buildUploadData(selectedStemCount)
            twoStem.setBackgroundResource(R.drawable.unmix_bg_3)
            fourStem.setBackgroundResource(R.drawable.unmix_bg_3)
            fiveStem.setBackgroundResource(R.drawable.unmix_bg_3)
            sixStem.setBackgroundResource(R.drawable.bg_unmix_gradient)
            showInsufficientCoinsDialog()
        }
    }

    /**
     * The branch is chosen from packName text, which only the credit collector sets; before any
     * credit state arrives, neither text matches and the tap does nothing. Both branches need a
     * signed-in user, else the sign-in screen opens.
     */
    fun onSeparateClick(view: View) {
        binding.apply {
            if (packName.text.contentEquals(" Separate ", ignoreCase = true)) {
                if (isUserLoggedIn()) {
                    if (isLongSong) {
                        Utils.showSnackbar(
                            binding.root,
                            "Oops! Songs longer than 18 minutes are not supported."
                        )
                    } else uploadData?.let {
                        // file_size is nonzero only when handleIncomingArguments built a file part
                        // and measured the file, so filePart is set for uploadFileApi; the
                        // placeholder carries 0 and is skipped without a message.
                        if (it.file_size != 0F) {
                            showInsufficientCoinsDialog()
                            // The dialog and analytics event that follow do not wait for the
                            // upload, which runs in its own coroutine.
                            uploadFileApi(uploadData!!)
                            activity?.let { it1 -> Utils.showGotItDialog(it1, "Your song is being uploaded. It will appear in your list when it is separated.") }
                            val bundle = Bundle().apply {
                                putString("upload File Fragment", "separate button clicked")
                            }
                            GoogleAuthActivity.firebaseAnalytics.logEvent("unmix_separate_button",
                                bundle)
                        }
                    }

                } else {
                    openAuthScreen()
                }

            } else if (packName.text.contentEquals("Buy coins", ignoreCase = true)) {
                if (isUserLoggedIn()) {


                    openPremiumScreen()
                } else {
                    openAuthScreen()
                }
            }

        }
    }

    /**
     * Each check also records the current user's email, or null, on GoogleAuthActivity.
     */
    private fun isUserLoggedIn(): Boolean {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            GoogleAuthActivity.userEmail = user.email

            return true
        }
        GoogleAuthActivity.userEmail = null
        return false
    }

    /**
     * Passes the file path and the duration in milliseconds so the sign-in flow can come back to
     * this same file; unlike openPremiumScreen, it asks for no result.
     */
    private fun openAuthScreen() {
        try {
            Log.d("open_premium", "auth called called: ${activity}")
            activity?.let {
                val intent =
                    Intent(context, GoogleAuthActivity::class.java).apply {
                        putExtra(
                            "ARG_COMING_FROM",
                            "CREDIT_SCREEN"
                        )
                        putExtra("lastScreen", "uploadFilePremium")
                        putExtra(
                            "userId",
                            GoogleAuthActivity.userId
                        )
                        putExtra("FILE_DURATION", durationSeconds * 1000)

                        putExtra("FILE_PATH", filePath)

                    }
                it.startActivity(intent)
            }
        } catch (e: Exception) {
            Log.d("open_premium", "auth exception: $e")
        }
    }

    /**
     * Shows nothing when availableCredits is 0 or covers the cost; e.g. 1 credit with cost 2 shows
     * the dialog, whose action opens the premium screen.
     */
    fun showInsufficientCoinsDialog() {
        if (
            availableCredits != 0 &&
            availableCredits < selectedCost
        ) {
            activity?.let {
                Utils.showGotItDialogWithAction(
                    it,
                    "You need $selectedCost Premium Coins for $selectedStemCount stem separation"
                ) { openPremiumScreen() }
            }
        }
    }

    /**
     * Asks the view model to check fileId with pack and user ids fixed at 1, then waits for a
     * reply whose message contains "File successfully uploaded". On that reply it closes any
     * running UnmixSongActivity, starts a fresh one and finishes the host, which must be a
     * GoogleAuthActivity for the cast to succeed.
     */
    fun checkUploadedFile(fileId: Int) {
        lifecycleScope.launch {
            viewModelLazy.checkUploadedFile(
                context = context,
                packId = 1,
                userId = 1,
                fileId = fileId,
            )
            viewModelLazy.checkFileFlow.collect { checkFileState ->
                Log.d("ApiFetch_check", "fragment $checkFileState")

                if (!checkFileState.isLoading && checkFileState.unMixDataItems.message.contains(
                        "File successfully uploaded"
                    )
                ) {
                    Log.d("ApiFetch_check", "all done call get song list api")
                    // Finishing the old instance before starting the new one leaves a single song
                    // list open.
                    UnmixSongActivity.instance?.finish()
                    Utils.dismissProgressDialog()
                    (activity as GoogleAuthActivity).setLastActivityResult()
                    val intent: Intent = Intent(activity, UnmixSongActivity::class.java).apply {
                        putExtra("from", "UPLOAD_FRAGMENT")
                    }

                    startActivity(intent)
                    activity?.finish()
                }
            }
        }
        observeUiEvents()
    }

    /**
     * Returns real data only when md5, name and path are known and the duration is at most 1080
     * seconds; 1080 passes, while 1081 sets isLongSong. Every other case returns a placeholder
     * with file_size 0 and 0 stems, and only missing file details raise the toast.
     */
    fun buildUploadData(stemCount: Int): UploadFileData {
        if (mimeType != null && fileName != null && filePath != null) {
            if (durationSeconds <= 18 * 60) {
                isLongSong = false

                val generatedData = UploadFileData(
                    user_id = GoogleAuthActivity.userId,
                    filename = fileName!!,
                    file_size = fileSize.toFloat(),
                    stems = stemCount,
                    duration = durationSeconds,
                    md5 = mimeType!!,
                    partner_id = 1
                )

                Log.d("ApiFetch", "uploadFileAPI generated Data:$generatedData")
                return generatedData
            } else {
                isLongSong = true
            }
        } else {
            Toast.makeText(
                requireContext(),
                "Invalid file.",
                Toast.LENGTH_SHORT
            ).show()
        }
        return UploadFileData(
            user_id = GoogleAuthActivity.userId,
            filename = "",
            file_size = 0f,
            stems = 0,
            duration = 0,
            md5 = "",
            partner_id = 1
        )
    }

    fun handleIncomingArguments() {
        // This runs in the view lifecycle scope on the main thread; only the file work runs on a
        // background dispatcher, and the work is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            val args = arguments
            // FILE_PATH may hold null from newInstance, in which case the file block below is
            // skipped and no stem is preselected.
            if (args != null && args.containsKey("FILE_PATH")) {
                filePath = requireArguments().getString("FILE_PATH")
                durationSeconds = requireArguments().getInt("FILE_DURATION", 0) / 1000
                fileName = filePath?.let { Utils.getFileName(it) }
            }

            filePath?.let {
                val file = File(it)
                if (file.exists()) {
                    // Each file step runs off the main thread, in order, because fileSize is
                    // measured only once a file part exists.
                    mimeType = withContext(Dispatchers.Default) { Utils.fileToMd5(it) }
                    filePart = withContext(Dispatchers.Default) { Utils.createFilePart(it) }
                    // Without a part, fileSize stays 0 and no stem is preselected, so later stem
                    // taps still build data with file_size 0, which Separate ignores.
                    if (filePart != null) {
                        fileSize = withContext(Dispatchers.Default) { Utils.getFileSizeMb(it).toFloat() }

                        withContext(Dispatchers.Main) {
                            // This runs after onViewCreated has returned, because the block first
                            // suspended on Dispatchers.Default, so the listener from
                            // setupClickListeners is in place and two stems become the default
                            // choice.
                            binding.twoStem.performClick()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            "File not found",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Each call launches a new collector on uploadFileFlow that keeps running while the fragment
     * lives. A finished reply whose message contains "file ready to upload." moves on to the
     * bucket upload; any other reply, or a null response, only dismisses the progress dialog.
     */
    fun uploadFileApi(data: UploadFileData) {
        lifecycleScope.launch {
            viewModelLazy.uploadFile(context, data)
            val bundle = Bundle().apply {
                putString("upload File Fragment", "upload file start")
            }
            GoogleAuthActivity.firebaseAnalytics.logEvent("unmix_processing_start", bundle)
            viewModelLazy.uploadFileFlow.collect { uploadState ->
                if (!uploadState.isLoading) {
                    uploadState.uploadFileResponse?.let { data ->
                        if (data.message.contains("file ready to upload.")) {

                            uploadUrl = data.upload_data!!.url
                            // The id and fields must be stored before the bucket upload starts,
                            // since checkUploadedFile later reads uploadedFileId.
                            uploadedFileId = data.id.toInt()
                            fields = data.upload_data!!.fields
                            uploadFileOnBucketApi(fields!!, filePart!!)
                        } else {
                            Log.d("hello_wnt", "1")
                            Utils.dismissProgressDialog()
                        }
                    } ?: run {
                        Log.d("hello_wnt", "1")
                        Utils.dismissProgressDialog()
                    }
                }
            }
        }
        observeUiEvents()
    }

    /**
     * Sends the multipart file with the server-given fields, then handles three finished outcomes.
     * "Success" moves on to checkUploadedFile and logs completion. "Failed" hides progress, logs
     * the failure and shows a toast, and any other message or a null response shows the same toast
     * without an analytics event.
     */
    fun uploadFileOnBucketApi(fields: Fields, body: MultipartBody.Part) {
        lifecycleScope.launch {
            viewModelLazy.uploadFileOnBucket(context, fields, body)

            viewModelLazy.uploadBucketFlow.collect { bucketState ->
                if (!bucketState.isLoading &&
                    bucketState.uploadFileResponse?.message.equals("Success")
                ) {
                    Log.d("ApiFetch_check", "CALLED")
                    checkUploadedFile(
                        uploadedFileId
                    )
                    val bundle = Bundle().apply {
                        putString("upload File Fragment", "upload file complete")
                    }
                    GoogleAuthActivity.firebaseAnalytics.logEvent("unmix_processing_complete",
                        bundle)
                } else if (!bucketState.isLoading &&
                    bucketState.uploadFileResponse?.message.equals("Failed")
                ) {
                    binding.progressScreen.visibility = View.GONE
                    Utils.dismissProgressDialog()
                    val bundle = Bundle().apply {
                        putString(
                            "upload File Fragment",
                            bucketState.uploadFileResponse?.message.toString()
                        )
                    }
                    GoogleAuthActivity.firebaseAnalytics.logEvent("unmix_processing_failure",
                        bundle)
                    Toast.makeText(
                        requireContext(),
                        "Something went wrong. Please try again later.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!bucketState.isLoading) {

                    binding.progressScreen.visibility = View.GONE
                    Utils.dismissProgressDialog()
                    Toast.makeText(
                        requireContext(),
                        "Something went wrong. Please try again later.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        observeUiEvents()
    }
}
