/*
 * Collects user feedback and sends it as an email with optional image attachments, while also
 * pushing a copy to a Firebase Realtime Database node. The user ticks issue categories in a
 * horizontal RecyclerView kept in step with a TabLayout, writes a text, and may pick images.
 * Submitting opens GuideFlowFragment, which reports improvement choices through improvedData and
 * then calls submitFeedbackData. That call formats everything into one message, saves it, and
 * starts the send intent. issueData, improveData and imageUriList are the shared state these steps
 * read.
 */
package com.ixrovel.themelib.feedback

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.google.android.material.tabs.TabLayout
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.databinding.NewFeedbackActivityBinding
import com.ixrovel.themelib.logException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

class NewFeedbackActivity : BaseActivityParent() {
    /**
     * Image URIs picked across every gallery return. Each pick appends to this list and nothing
     * clears it, so repeated picks add up and the same URI can appear twice.
     */
    private var imageUriList: MutableList<Uri> = mutableListOf()
    /**
     * Returns the backing list itself as a read-only view, so later picks show through any
     * reference already handed out.
     */
    fun getImageUris(): List<Uri> {
        return imageUriList
    }

    /**
     * Both lists stay null until set up: issueData is created in setViewPager and improveData on
     * each submit click. Until then the add/remove callbacks do nothing.
     */
    var issueData: ArrayList<String>? = null
    var improveData: ArrayList<String>? = null


    var mBinding:NewFeedbackActivityBinding?=null
    var rateUsText: String? = null
    var fromRateUs=false
    var fromDownloader = false

    private fun cancelDialog() {
        try {
            // The dialog is built only while ThemeUtils reports the activity alive, so showing it
            // cannot hit a finished window.
            if (ThemeUtils.getActivityIsAlive(this@NewFeedbackActivity)) {
                var dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.feedback_cancel_dialog)
                // With outside touches ignored, the dialog closes only through its two buttons or
                // back.
                dialog.setCanceledOnTouchOutside(false)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                val btnYes = dialog.findViewById(R.id.yesFb) as TextView?
                val btnNo = dialog.findViewById(R.id.noFb) as TextView?

                btnYes?.setOnClickListener {
                    // Confirming ends the whole activity, not just the dialog.
                    finish()
                    dialog.dismiss()

                }

                btnNo?.setOnClickListener {
                    dialog.dismiss()
                }

                val layoutWindow = dialog.window
                // Full width is applied after setContentView, once the window exists. Height
                // follows the layout's content.
                layoutWindow?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                dialog.show()
            }
        } catch (e: Throwable) {

        }


    }

    /**
     * Callback handed to GuideFlowFragment. A selected item adds its info string, and a deselected
     * one removes its first match. No check for duplicates is made, so a repeated select stores
     * the string twice.
     */
    fun improvedData(data: PagerItemData) {
        if (data.isSelected) {
            improveData?.add(data.info)
        } else improveData?.remove(data.info)
    }

    /**
     * Same add/remove rule as improvedData, but it feeds issueData from the category cards in
     * setViewPager.
     */
    fun issueFoundData(data: PagerItemData) {
        if (data.isSelected) {
            issueData?.add(data.info)
        } else issueData?.remove(data.info)
    }



    private fun loadFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The tag "GuideFlowFragment" is what onBackPressed searches for. Adding to the back stack
        // makes backStackEntryCount non-zero while the guide is shown.
        fragmentTransaction.replace(R.id.guideContainer, fragment, "GuideFlowFragment")
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }


    /**
     * Request code used by pickImagesIntent.
     */
    val PICK_IMAGE = 8523
    var imagePath = ""
    private fun pickImageIntent() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // Request code 121 is the one onActivityResult checks. EXTRA_ALLOW_MULTIPLE may return
            // several images through clipData instead of data.
            startActivityForResult(Intent.createChooser(intent, "Select Pictures"), 121)

        } catch (e: Exception) {
            Throwable("Pick multiple images from ACTION_PICK", e).logException()

        }
    }

    private fun pickImagesIntent() {
        try {

            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, PICK_IMAGE)
        } catch (e: Exception) {
            Throwable("Pick image from ACTION_PICK", e).logException()
        }
    }

    private fun setViewPager() {
        // A fresh list here means each call drops earlier issue selections.
        issueData = ArrayList()
        val feedbackList = ArrayList<PagerItemData>()
        feedbackList.add(
            PagerItemData(
                getString(R.string.audio),
                R.drawable.music_pg, "Audio", false
            )
        )
        // Each item carries a localized label, an icon, and an English info string. The info
        // string, not the label, is what issueFoundData stores and the report lists.
        feedbackList.add(
            PagerItemData(getString(R.string.bug), R.drawable.bug_pg, "Bugs", false)
        )
        feedbackList.add(
            PagerItemData(getString(R.string.ads), R.drawable.ads_pg, "Ads", false)
        )
        feedbackList.add(
            PagerItemData(getString(R.string.playback), R.drawable.playback_pg, "Playback", false)
        )
        feedbackList.add(
            PagerItemData(getString(R.string.speed_control), R.drawable.speed_pg, "Speed control", false)
        )
        feedbackList.add(
            PagerItemData(getString(R.string.subtitle), R.drawable.subtitle_pg, "subtitle", false)
        )

        // The adapter gets issueFoundData as its selection callback, so toggling a card updates
        // issueData directly.
        var adapter = FeedbackViewPagerAdapter(
            feedbackList, false, ::issueFoundData
        )
        mBinding?.vPagerFeedback?.adapter = adapter
        mBinding?.vPagerFeedback?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // One tab per item makes tab index equal adapter position, which both listeners below rely
        // on.
        for(index in feedbackList.indices) {
            val tab = mBinding?.tabLayout?.newTab()
            tab?.let { mBinding?.tabLayout?.addTab(it) }
        }


        // Listen for RecyclerView scroll changes
        mBinding?.vPagerFeedback?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, not only when scrolling stops. It selects the tab
            // for the first fully visible card. If no card is fully visible, NO_POSITION leaves
            // the tab unchanged.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Get the layout manager of the RecyclerView
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                // Get the first completely visible position
                val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                // Update the selected tab
                if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                    mBinding?.tabLayout?.getTabAt(firstVisiblePosition)?.select()
                }
            }
        })

        // Keep the RecyclerView in sync with the selected tab
        mBinding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // When a tab is selected, scroll RecyclerView to the corresponding position
                if (tab != null) {
                    // Selecting a tab from the scroll listener also lands here. It then scrolls to
                    // a card that is already visible, so the two listeners do not loop.
                    mBinding?.vPagerFeedback?.smoothScrollToPosition(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Not required for this implementation
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Not required for this implementation
            }
        })

    }



    private fun setupViewPager(){
        try {

            mBinding?.vPagerFeedback?.clipToPadding = false
            mBinding?.vPagerFeedback?.clipChildren = false
            // Padding of 50 px left and 250 px right, with clipping off, lets the following page
            // show beside the current one.
            mBinding?.vPagerFeedback?.setPadding(50, 0, 250, 0)

            val transformer = CompositePageTransformer()
            transformer.addTransformer(MarginPageTransformer(20))
            transformer.addTransformer { page, position ->
                // scale each attached page by its distance from the center
                val parent = page.parent
                if (parent != null) {
                    // Pages shrink vertically with distance from centre. Position 0 gives 1.0,
                    // position 0.5 gives 0.85 + 0.5 × 0.15 = 0.925, and position 1 gives 0.85.
                    // Nothing bounds position here, so position 2 would give 0.70.
                    val scaleFactor = 0.85f + (1 - abs(position)) * 0.15f
                    page.scaleY = scaleFactor
                }
            }
            mBinding?.vPagerFeedback?.post {
                val child = mBinding?.vPagerFeedback?.getChildAt(0)
                if (child is RecyclerView) {
                }
            }

        }catch (e:Exception){
            Log.d("pagerdata", "setupViewPager: ${e.message}")
        }

    }
    @SuppressLint
    override fun onCreate(savedInstanceState: Bundle?) {
        // Language is applied before super.onCreate and before the binding is inflated, so views
        // are created with it in place.
        ThemeUtils.setLanguage(this)
        super.onCreate(savedInstanceState)
        mBinding= NewFeedbackActivityBinding.inflate(layoutInflater)
        setContentView(mBinding?.root)

         // Extras "from-rating" and "rating-text" come from a rating flow. When set, the text
         // prefills the feedback box, and a null text leaves it empty.
         fromRateUs = intent.getBooleanExtra("from-rating",false)
         rateUsText = intent.getStringExtra("rating-text")

        if (intent != null && intent!!.getBooleanExtra("FROM_DOWNLOADER", false)) {
            fromDownloader = true
        }
        if(fromRateUs){
            mBinding?.feedbackEditText?.setText(rateUsText)
        }


        mBinding?.imgCard?.setOnClickListener {
            pickImageIntent()
            NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                applicationContext,
                NewFeedbackActivity::class.java.simpleName,
                "Upload_Image",
                "Upload_Image"
            )
        }
        mBinding?.cancel?.setOnClickListener {
            cancelDialog()
        }

        mBinding?.submitBtn?.setOnClickListener {
            // improveData is reset on every submit attempt, so the guide's improvement choices
            // start empty each time.
            improveData= ArrayList()
            if(mBinding?.feedbackEditText?.text.isNullOrEmpty()){
                Toast.makeText(
                    applicationContext,
                    getString(R.string.please_add_more_details),
                    Toast.LENGTH_SHORT
                ).show()
            }else{
                // The length test counts trimmed text, so "  nice app  " counts as 8 and gets the
                // toast. Null was ruled out by the branch above, which keeps the `!!` from
                // throwing.
                if(mBinding?.feedbackEditText?.text?.trim()?.length!! >=10){
                    // The fragment gets submitFeedbackData and improvedData as callbacks. Sending
                    // happens only when the fragment calls back.
                    loadFragment(
                        GuideFlowFragment(
                            ::submitFeedbackData,
                            ::improvedData))
                }else{
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.please_add_more_details),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Sent on every click, including ones rejected by the length check.
            NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                applicationContext,
                NewFeedbackActivity::class.java.simpleName,
                "feedback_submit",
                "feedback_submit"
            )
        }
        setViewPager()
    }

    fun submitFeedbackData(anyData: String){
        // Null lists become empty ones, so submitData always receives non-null lists.
        submitData(issueData?: ArrayList(),anyData,improveData?: ArrayList())
    }

    private fun submitData(issueFound:ArrayList<String>,any:String?,improve:ArrayList<String>){
        try {
            var issue = ""
            // With issueFound = [Audio, Bugs], issue becomes "Issue-[Audio, Bugs]". An empty list
            // leaves it as "" and no bracket block is added.
            if (issueFound.size > 0) {
                issue += "Issue-["
                for (pos in issueFound.indices) {
                    issue += if (pos == 0) issueFound[pos] else ", ${issueFound[pos]}"

                }
                issue += "]"
            }

            var imprv = ""
            if (improve.size > 0) {
                imprv += "Improve-["
                for (pos in improve.indices) {
                    imprv += if (pos == 0) improve[pos] else ", ${improve[pos]}"

                }
                imprv += "]"
            }
            val feedback = mBinding?.feedbackEditText?.text?.toString()


            // The database write starts before the length check below, so it happens even when
            // sending is refused.
            saveDataInFirebase(feedback,issueFound,improve,any)

            // Whenever feedback is non-empty, feedbackText carries the 15-character "Issue
            // Content:-" prefix. Because of that, the check at 350 fails only for null or empty
            // feedback.
            val feedbackText = if (!feedback.isNullOrEmpty()) "Issue Content:-$feedback" else feedback

            var anyData = any ?: ""
            if (anyData.isNotEmpty()) {
                anyData = "Additional Thoughts:-$anyData"
            }


            Log.d("feeddata", "submitData: $any $anyData")
            // Blocks appear in this order, separated by newlines and runs of spaces: feedback
            // text, additional thoughts, issue list, improve list, app version, device
            // configuration. Empty blocks still leave their separators.
            val feedbackData = "       " + "\n" + (feedbackText ?: "") + "\n" + "                       " +
                    "\n" + (anyData) + "\n" + "            " + "\n" + issue + "     " +
                    "\n\n" + imprv + "\n\n" +
                    "App version " + AppThemePrefrences.getAppVersionName(applicationContext) + "\n" +
                    ThemeUtils.getDeviceConfiguration()

                if (TextUtils.isEmpty(feedbackText) || feedbackText?.trim()?.length!! < 10) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.please_add_more_details),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    sendFeedback(feedbackData)
                }

        }catch (_:Exception){}
    }


    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("feeddata", "onActivityResult: $requestCode $resultCode")
        // Only results for request code 121 from pickImageIntent are handled here.
        if (requestCode == 121 && resultCode == RESULT_OK) {
           try {

                if (data != null) {
                    // A multi-select result arrives in clipData and a single pick in data.
                    // clipData is checked first, so a single URI is not added twice.
                    if (data.clipData != null) {
                        val count = data.clipData!!.itemCount  // Returns the number of items in the clip data
                        for (i in 0 until count) {
                            val imageUri: Uri = data.clipData!!.getItemAt(i).uri
                            imageUriList.add(imageUri)
                        }
                    } else if (data.data != null) {
                        val imageUri: Uri = data.data!!
                        imageUriList.add(imageUri)
                    }
                }

                Log.d("feeddata", "Images:0 ${getImageUris()}")

                if(getImageUris().isNotEmpty()){
                    mBinding?.imgCount?.visibility = View.VISIBLE
                    // For example, with 3 collected URIs the label reads "3 " followed by the
                    // images_attached string. The label keeps the running total across picks.
                    mBinding?.imgCount?.text = "${getImageUris().size} ${getString(R.string.images_attached)}"
                }
            } catch (e: Exception) {
                Log.d("feeddata", "onActivityResult:exc ${e.message}")
            }
        }
    }

    override fun onBackPressed() {
        // The guide fragment is found by the tag set in loadFragment.
        val fragment = supportFragmentManager.findFragmentByTag("GuideFlowFragment")
        if(fragment is GuideFlowFragment){
            if(fragment.isAdded){
                if(supportFragmentManager.backStackEntryCount>0){
                    if(fragment.isSubmit) {
                        // Once the guide is in its submit state, back handling is delegated to the
                        // fragment instead of popping it.
                        fragment.controlBackPress()
                    }else {
                        supportFragmentManager.popBackStack()
                    }
                }else cancelDialog()
            }else if(fragment.isAdded){
                if(supportFragmentManager.backStackEntryCount>0){
                    supportFragmentManager.popBackStack()
                }
            }else{
                // Reached when the tagged fragment exists but is not added.
                cancelDialog()
            }
        }else{
            cancelDialog()
        }




    }

    private fun sendFeedback(message: String?) {
        try {

            NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                applicationContext,
                NewFeedbackActivity::class.java.simpleName,
                "Submit",
                "Submit"
            )
            // SEND_MULTIPLE with EXTRA_STREAM takes a list of URIs. The ArrayList copy gives the
            // extra an ArrayList of the current images.
            val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            emailIntent.type = "image/*"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(ThemeUtils.FEEDBACK_EMAIL))
            // The subject differs for launches that carried the FROM_DOWNLOADER extra.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,if(fromDownloader) "Music Player Feedback_VD" else "Music Player Feedback")

                emailIntent.putExtra(Intent.EXTRA_TEXT, message)

            if (imageUriList.isNotEmpty()) {
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(imageUriList))
            }

            // The read grant lets the receiving app open the content URIs returned by the picker.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // setPackage limits delivery to that one app. If it cannot be started, the exception
            // is caught, and setResult has already run, but finish is skipped and the activity
            // stays open.
            emailIntent.setPackage("com.google.android.gm")
            // RESULT_OK is set before finish so the caller receives it when this activity closes.
            setResult(RESULT_OK)
            startActivity(emailIntent)
            finish()

        } catch (e: Exception) {


        }
    }



    private fun  saveDataInFirebase(feedback:String?,issue:ArrayList<String>,improve: ArrayList<String>,otherData:String?) {
       // The write runs on the IO dispatcher inside lifecycleScope, so it is cancelled if the
       // activity is destroyed first.
       lifecycleScope.launch(Dispatchers.IO) {
           try {
               val database: FirebaseDatabase = FirebaseDatabase.getInstance()
               val myRef: DatabaseReference = database.getReference("New_Feedback_Data")
               // Null text and null version fall back to "". Issue and improvement go in as lists,
               // under fixed keys read by whatever consumes this node.
               val feedbackMap = hashMapOf("feedback_text" to (feedback?:""),
                   "issue_found" to issue,
                   "improvement" to improve,
                   "additional" to (otherData?:""),
                   "app_version" to (AppThemePrefrences.getAppVersionName(this@NewFeedbackActivity)?:""),
                   "device_detail" to (ThemeUtils.getDeviceConfigurationList()?:""))



               // push() creates a new uniquely keyed child under New_Feedback_Data, so each
               // submission is stored as its own entry.
               myRef.push().setValue(feedbackMap).addOnSuccessListener {
               }
                       .addOnFailureListener {  }
                       .addOnCompleteListener{ }
           }catch (_:Exception){}
       }
    }

}
