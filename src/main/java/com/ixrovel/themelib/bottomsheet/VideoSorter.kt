/*
 * Shows a bottom-sheet dialog where the user picks how a video list is sorted: by date, name, file
 * size or duration, each in one of two directions. The chosen mode is passed to a host fragment.
 * shortByVideos inflates the sheet and reads the saved mode and per-category directions from
 * AppThemePrefrences. It then simulates a click on the saved category, so a companion helper
 * highlights it, shows only its two direction rows and restores its direction. Direction clicks
 * update the shared dateId, nameId, sizeId and durationId fields. The OK button saves the visible
 * category's direction on an IO coroutine, turns it into a mode from 0 to 7, then on the main
 * thread calls the fragment's VideoSorterCallback and closes the sheet.
 */
package com.ixrovel.themelib.bottomsheet

import android.annotation.SuppressLint
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.video.VideoFileInfo
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the selection state for the sheet. The fields are read and written by the listeners
 * created in shortByVideos and by the companion helpers, so showing the sheet again from one
 * instance reuses and overwrites the same fields.
 */
class VideoSorter(val activity: FragmentActivity?, fragment: Fragment) {

    /**
     * Implemented by the host fragment. It receives the list, the mode number 0–7 as
     * dateToReverse, a string resource id describing the mode as title, and a flag as
     * isOrderDescending.
     */
    interface VideoSorterCallback {
        fun sortInBackground(videoList: LinkedList<VideoFileInfo>?, dateToReverse: Int, title: Int, isOrderDescending: Boolean)
    }

    /**
     * Saved overall mode read in shortByVideos; it decides which category header is clicked first
     * when the sheet opens.
     */
    private var checkedId = 0
    /**
     * Saved directions per category (0 or 1), copied into the matching Id field whenever that
     * category is opened, so the sheet reopens on the last confirmed direction.
     */
    private var savedNameId = 0
    private var savedDateId = 0
    private var savedSizeId = 0
    private var savedDurationId = 0
    /**
     * Assigned each time shortByVideos runs; the OK and cancel handlers dismiss whichever sheet
     * was assigned last.
     */
    internal lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Category currently shown: 1 name, 2 size, 3 date, 4 duration, set by the companion helpers.
     * It stays 0 when no category has been opened, and then OK writes no preference.
     */
    internal var visibleViewId = 0
    /**
     * Pending direction within each category, 0 for the first option and 1 for the second; OK only
     * uses the one matching visibleViewId.
     */
    internal var dateId = 0
    internal var nameId = 0
    internal var sizeId = 0
    internal var durationId = 0
    /**
     * Mode computed by OK: 0/1 date, 2/3 name, 4/5 size, 6/7 duration, with the odd number meaning
     * the second direction. It is kept between presses and is not reset when no category is
     * visible.
     */
    internal var finalselection = 0
    /**
     * List handed unchanged to the callback; it defaults to an empty list.
     */
    internal var videoFileInfoArrayList: LinkedList<VideoFileInfo> = LinkedList()
    internal var callback: VideoSorterCallback? = null

    /**
     * Stores the fragment as callback when it implements VideoSorterCallback. The exception thrown
     * otherwise is caught at once, so construction still succeeds with callback left null, and OK
     * then only dismisses the sheet.
     */
    init {
        try {
            if (fragment is VideoSorterCallback) {
                callback = fragment
            } else {
                throw RuntimeException(
                    fragment
                        .toString() + " must implement VideoSorterCallback"
                )
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Also takes the list; a null argument keeps the empty default, so the callback never receives
     * null from this class.
     */
    constructor(activity: FragmentActivity?, fragment: Fragment, videoFileInfoArrayList: LinkedList<VideoFileInfo>?) : this(
        activity,
        fragment
    ) {
        if (videoFileInfoArrayList != null) {
            this.videoFileInfoArrayList = videoFileInfoArrayList
        }
    }

    /**
     * Marks a row as chosen with red text from R.color.selected_red and a checked box. Any
     * exception is swallowed, so a click never stops the sheet.
     */
    @SuppressLint
    private fun selectItem(view: TextView, box: CheckBox) {
        try {
            view.setTextColor(view.context.getColor(R.color.selected_red))
            box.isChecked = true
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sets the text color from a theme attribute. With resolveRefs true, a reference ends in
     * resourceId and is looked up as a color resource; a literal color leaves resourceId 0 and
     * sits in data. If the theme lacks the attribute, black is used.
     */
    private fun setTextViewColorFromAttribute(view: TextView, attr: Int) {
        val typedValue = TypedValue()
        val theme = view.context.theme

        val isResolved = theme.resolveAttribute(attr, typedValue, true)

        if (isResolved) {
            val colorId = typedValue.resourceId
            if (colorId != 0) {
                // Color from a resource
                view.setTextColor(ContextCompat.getColor(view.context, colorId))
            } else {
                // Direct color integer
                view.setTextColor(typedValue.data)
            }
        } else {
            // Provide a default color if the attribute is not found
            view.setTextColor(ContextCompat.getColor(view.context, android.R.color.black))
        }
    }


    // Shows the first two views and hides all the others
    private fun setVisibility(first: View, second: View, vararg next: View) {
        first.visibility = View.VISIBLE
        second.visibility = View.VISIBLE
        for (item in next) {
            item.visibility = View.GONE
        }
    }

    /**
     * Reverts a row to the theme's editTextColor and clears its box. It is the counterpart of
     * selectItem and also swallows exceptions.
     */
    @SuppressLint private fun unSelectItem(view: TextView, box: CheckBox) {
        try {
            setTextViewColorFromAttribute(view, android.R.attr.editTextColor)
            box.isChecked = false
        } catch (ignored: Exception) {
        }

    }

    /**
     * Builds and shows the sort sheet. The click listeners are attached after the preference
     * block, which is why the initial category click is posted rather than made directly.
     */
    @RequiresApi(Build.VERSION_CODES.N) fun shortByVideos() {
        // Returns without creating a dialog when ThemeUtils.getActivityIsAlive reports false for
        // the activity.
        if (!ThemeUtils.getActivityIsAlive(activity)) {
            return
        }
        // Inflated without a parent because setContentView makes the dialog its container.
        val view = activity!!.layoutInflater.inflate(R.layout.short_videos_bottom, null)
        bottomSheetDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.show()

        // By how they are used below, oldestFirst is the date header box and smallestDate is the
        // duration header box, while newestFirst and datesort are the two date direction boxes.
        val newestFirst = view.findViewById<CheckBox>(R.id.checkbox_date)
        val oldestFirst = view.findViewById<CheckBox>(R.id.checkbox_date_sort)
        val smallestDate = view.findViewById<CheckBox>(R.id.checkbox_duration_sort)
        val datesort = view.findViewById<CheckBox>(R.id.checkbox_dateoldest)

        // namesort is the name header box and atoz and ztoa are its direction boxes. Likewise
        // fileSizeSort heads the size category, with largest and smallest as its directions.
        val atoz = view.findViewById<CheckBox>(R.id.checkbox_name)
        val namesort = view.findViewById<CheckBox>(R.id.checkbox_name_sort)
        val ztoa = view.findViewById<CheckBox>(R.id.checkbox_name_z_to_a)

        val largest = view.findViewById<CheckBox>(R.id.checkbox_fileSize)
        val fileSizeSort = view.findViewById<CheckBox>(R.id.checkbox_Size_sort)
        val smallest = view.findViewById<CheckBox>(R.id.checkbox_fileSizeSmall)

        val checkbox_durationSmall = view.findViewById<CheckBox>(R.id.checkbox_durationSmall)
        val checkbox_durationLarge = view.findViewById<CheckBox>(R.id.checkbox_durationLarge)

        // Four header rows that switch category, followed by eight direction rows, two per
        // category.
        val date = view.findViewById<View>(R.id.date)
        val name = view.findViewById<View>(R.id.name)
        val duration = view.findViewById<View>(R.id.duration)
        val fileSize = view.findViewById<View>(R.id.fileSize)

        val bydate = view.findViewById<View>(R.id.bydate)
        val rev_bydate = view.findViewById<View>(R.id.rev_bydate)
        val byname = view.findViewById<View>(R.id.byname)
        val rev_byname = view.findViewById<View>(R.id.rev_byname)
        val byfileSize = view.findViewById<View>(R.id.byfileSize)
        val byDurationSmall = view.findViewById<View>(R.id.byDurationSmall)
        val byDurationLarge = view.findViewById<View>(R.id.byDurationLarge)
        val rev_byfileSize = view.findViewById<View>(R.id.rev_byfileSize)
        val okButton = view.findViewById<TextView>(R.id.ok_Button)
        val cancelButton = view.findViewById<TextView>(R.id.cancel_Button)

        // An activity whose simple class name is RecentScreenActivity reads the overall mode from
        // RECENT_VIDEO_SORT_BY; every other activity reads VIDEO_SORT_BY. Any exception here skips
        // the initial click and leaves visibleViewId at 0.
        try {
            val activityName = activity!!.javaClass.simpleName
            checkedId = if (activityName == "RecentScreenActivity") {
                AppThemePrefrences.GetIntSharedPreference(
                    activity,
                    "RECENT_VIDEO_SORT_BY"
                )
            } else if (activityName == "BaseActivity") {
                AppThemePrefrences.GetIntSharedPreference(
                    activity,
                    "VIDEO_SORT_BY"
                )
            } else AppThemePrefrences.GetIntSharedPreference(
                activity,
                "VIDEO_SORT_BY"
            )

            // Per-category directions are read on every open, so a direction confirmed earlier is
            // restored when its category is clicked.
            savedNameId = AppThemePrefrences.GetIntSharedPreference(
                activity,
                "VIDEO_SORT_BY_NAME"
            )
            savedDateId = AppThemePrefrences.GetIntSharedPreference(
                activity,
                "VIDEO_SORT_BY_DATE"
            )
            savedSizeId = AppThemePrefrences.GetIntSharedPreference(
                activity,
                "VIDEO_SORT_BY_SIZE"
            )
            savedDurationId = AppThemePrefrences.GetIntSharedPreference(
                activity,
                "VIDEO_SORT_BY_DURATION"
            )

            // Values above 7 fall back to date. Negative values match no branch below, so no
            // category is opened.
            if (checkedId > 7) checkedId = 0

            // Posting defers the click until after the listeners further down are attached; a
            // direct performClick here would find no listener. For example, saved mode 5 clicks
            // fileSize, which opens the size rows with visibleViewId 2.
            when (checkedId) {
                0, 1 -> date.post { date.performClick() }
                2, 3 -> name.post { name.performClick() }
                4, 5 -> fileSize.post { fileSize.performClick() }
                6, 7 -> duration.post { duration.performClick() }
                else -> {}
            }

        } catch (ignored: Exception) {

        }

        // Each header click opens its category through a companion helper. The helpers take the
        // category's own two direction rows first and the other six after them, so only position
        // matters and the parameter names do not describe what these calls pass.
        date.setOnClickListener {
            selectDateSortView(
                this,
                view,
                oldestFirst,
                smallestDate,
                namesort,
                fileSizeSort,
                bydate,
                rev_bydate,
                byname,
                rev_byname,
                byfileSize,
                rev_byfileSize,
                byDurationLarge,
                byDurationSmall,
                newestFirst,
                datesort
            )
        }
        duration.setOnClickListener {
            selectDurationSortView(
                this,
                view,
                oldestFirst,
                smallestDate,
                namesort,
                fileSizeSort,
                byDurationLarge,
                byDurationSmall,
                bydate,
                rev_bydate,
                byname,
                rev_byname,
                byfileSize,
                rev_byfileSize,
                checkbox_durationLarge,
                checkbox_durationSmall
            )
        }
        name.setOnClickListener {
            selectNameSortView(
                this, view, oldestFirst, smallestDate, namesort, fileSizeSort,
                byname, rev_byname, byfileSize, rev_byfileSize, bydate, rev_bydate, byDurationLarge, byDurationSmall,
                atoz, ztoa
            )
        }
        fileSize.setOnClickListener {
            selectSizeSortView(
                this,
                view,
                oldestFirst,
                smallestDate,
                namesort,
                fileSizeSort,
                byfileSize,
                rev_byfileSize,
                bydate,
                rev_bydate,
                byname,
                rev_byname,
                byDurationLarge,
                byDurationSmall,
                largest,
                smallest
            )
        }

        // Direction rows set the pending direction for their category and flip their pair of
        // boxes; nothing is saved until OK.
        byDurationLarge.setOnClickListener {
            durationId = 0
            selectItem(view.findViewById(R.id.largest_dur_text), checkbox_durationLarge)
            unSelectItem(view.findViewById(R.id.smallest_dur_text), checkbox_durationSmall)
        }

        byDurationSmall.setOnClickListener {
            durationId = 1
            unSelectItem(view.findViewById(R.id.largest_dur_text), checkbox_durationLarge)
            selectItem(view.findViewById(R.id.smallest_dur_text), checkbox_durationSmall)
        }

        bydate.setOnClickListener {
            dateId = 0
            selectItem(view.findViewById(R.id.newestFirst), newestFirst)
            unSelectItem(view.findViewById(R.id.oldestFirst), datesort)


        }


        rev_bydate.setOnClickListener {
            dateId = 1

            unSelectItem(view.findViewById(R.id.newestFirst), newestFirst)
            selectItem(view.findViewById(R.id.oldestFirst), datesort)

        }

        byname.setOnClickListener {
            nameId = 0

            selectItem(view.findViewById(R.id.atoz), atoz)
            unSelectItem(view.findViewById(R.id.ztoa), ztoa)

        }

        rev_byname.setOnClickListener {
            nameId = 1
            unSelectItem(view.findViewById(R.id.atoz), atoz)
            selectItem(view.findViewById(R.id.ztoa), ztoa)
        }

        byfileSize.setOnClickListener {
            sizeId = 0
            selectItem(view.findViewById(R.id.largest), largest)
            unSelectItem(view.findViewById(R.id.smallest), smallest)
        }

        rev_byfileSize.setOnClickListener {
            sizeId = 1
            unSelectItem(view.findViewById(R.id.largest), largest)
            selectItem(view.findViewById(R.id.smallest), smallest)

        }

        // Confirms the choice: the visible category's direction is saved and mapped to a mode,
        // then the callback runs and the sheet closes.
        okButton.setOnClickListener {
            // Preference writes run on the IO dispatcher, while the callback and dismiss need the
            // main thread, hence the withContext switch below.
            CoroutineScope(Dispatchers.IO).launch {
                // visibleViewId numbers differ from the mode numbers they produce. For example,
                // visibleViewId 1 with nameId 1 stores VIDEO_SORT_BY_NAME = 1 and yields mode 3.
                if (visibleViewId == 1) {

                    AppThemePrefrences.SetIntSharedPreference(
                        activity,
                        "VIDEO_SORT_BY_NAME",
                        nameId
                    )

                    finalselection = if (nameId == 0) 2 else 3
                } else if (visibleViewId == 2) {
                    AppThemePrefrences.SetIntSharedPreference(
                        activity,
                        "VIDEO_SORT_BY_SIZE",
                        sizeId
                    )
                    finalselection = if (sizeId == 0) 4 else 5
                } else if (visibleViewId == 3) {
                    AppThemePrefrences.SetIntSharedPreference(
                        activity,
                        "VIDEO_SORT_BY_DATE",
                        dateId
                    )
                    finalselection = if (dateId == 0) 0 else 1
                } else if (visibleViewId == 4) {
                    AppThemePrefrences.SetIntSharedPreference(
                        activity,
                        "VIDEO_SORT_BY_DURATION",
                        durationId
                    )
                    finalselection = if (durationId == 0) 6 else 7
                }

                // If visibleViewId is 0, no branch above ran, and the previous finalselection is
                // reused; on a fresh instance that is 0.
                withContext(Dispatchers.Main) {

                    // Each mode passes its own number and title string. The last argument is true
                    // for 1, 3 and 5 and false for 0, 2, 4, 6 and 7. Every value 0–7 dismisses the
                    // sheet, even when callback is null.
                    when (finalselection) {
                        0 -> {
                            callback?.sortInBackground(videoFileInfoArrayList, 0, R.string.sortN, false)
                            bottomSheetDialog.dismiss()
                        }

                        1 -> {
                            callback?.sortInBackground(videoFileInfoArrayList, 1, R.string.sortO, true)
                            bottomSheetDialog.dismiss()
                        }

                        2 -> {
                            callback?.sortInBackground(videoFileInfoArrayList, 2, R.string.sortA, false)
                            bottomSheetDialog.dismiss()
                        }

                        3 -> {
                            callback?.sortInBackground(videoFileInfoArrayList, 3, R.string.sortZ, true)
                            bottomSheetDialog.dismiss()
                        }

                        4 -> {
                            callback?.sortInBackground(
                                videoFileInfoArrayList,
                                4,
                                R.string.sort_largest_file,
                                false
                            )
                            bottomSheetDialog.dismiss()
                        }

                        5 -> {
                            callback?.sortInBackground(
                                videoFileInfoArrayList,
                                5,
                                R.string.sort_small_file,
                                true
                            )
                            bottomSheetDialog.dismiss()
                        }

                        6 -> {
                            callback?.sortInBackground(
                                videoFileInfoArrayList,
                                6,
                                R.string.sort_largest_duration,
                                false
                            )
                            bottomSheetDialog.dismiss()
                        }

                        7 -> {
                            callback?.sortInBackground(
                                videoFileInfoArrayList,
                                7,
                                R.string.sort_smallest_duration,
                                false
                            )
                            bottomSheetDialog.dismiss()
                        }
                    }
                }
            }
        }

        // Closes without saving. The pending direction fields keep their values, but they are
        // overwritten from the saved ones when a category next opens.
        cancelButton.setOnClickListener {
            bottomSheetDialog.dismiss()

        }


    }


    /**
     * Helpers shared by the four header rows. Each sets visibleViewId, highlights its own header
     * and clears the other three, shows its two direction rows and hides the rest, then loads the
     * saved direction.
     */
    companion object {

        /**
         * Opens the duration category. A saved direction of 0 checks the largest-duration box and
         * 1 the smallest. Any other value checks neither, yet it still becomes durationId, which
         * OK then treats as the second direction, mode 7.
         */
        private fun selectDurationSortView(
            videoSorter: VideoSorter,
            view: View,
            oldestFirst: CheckBox,
            smallestDate: CheckBox,
            namesort: CheckBox,
            fileSizeSort: CheckBox,
            datesort: View,
            namesort1: View,
            sizeSort: View,
            durationSort: View,
            bydate: View,
            rev_bydate: View,
            byname: View,
            rev_byname: View,
            checkbox_durationLarge: CheckBox,
            checkbox_durationSmall: CheckBox
        ) {
            videoSorter.visibleViewId = 4

            videoSorter.unSelectItem(view.findViewById(R.id.date_text), oldestFirst)
            videoSorter.selectItem(view.findViewById(R.id.duration_text), smallestDate)
            videoSorter.unSelectItem(view.findViewById(R.id.name_text), namesort)
            videoSorter.unSelectItem(view.findViewById(R.id.sizeText), fileSizeSort)
            // This works because the caller passes byDurationLarge and byDurationSmall as the
            // first two views; the six others are hidden.
            videoSorter.setVisibility(datesort, namesort1, sizeSort, durationSort, bydate, rev_bydate, byname, rev_byname)
            videoSorter.durationId = videoSorter.savedDurationId
            if (videoSorter.savedDurationId == 0) {
                videoSorter.selectItem(view.findViewById(R.id.largest_dur_text), checkbox_durationLarge)
                videoSorter.unSelectItem(view.findViewById(R.id.smallest_dur_text), checkbox_durationSmall)
            } else if (videoSorter.savedDurationId == 1) {
                videoSorter.unSelectItem(view.findViewById(R.id.largest_dur_text), checkbox_durationLarge)
                videoSorter.selectItem(view.findViewById(R.id.smallest_dur_text), checkbox_durationSmall)
            }
        }

        /**
         * Opens the size category; a saved 0 selects largest and 1 selects smallest, with the same
         * handling of other values as duration.
         */
        private fun selectSizeSortView(
            videoSorter: VideoSorter,
            view: View,
            oldestFirst: CheckBox,
            smallestDate: CheckBox,
            namesort: CheckBox,
            fileSizeSort: CheckBox,
            datesort: View,
            namesort1: View,
            sizeSort: View,
            durationSort: View,
            bydate: View,
            rev_bydate: View,
            byname: View,
            rev_byname: View,
            largest: CheckBox,
            smallest: CheckBox
        ) {
            videoSorter.visibleViewId = 2

            videoSorter.unSelectItem(view.findViewById(R.id.date_text), oldestFirst)
            videoSorter.unSelectItem(view.findViewById(R.id.name_text), namesort)
            videoSorter.selectItem(view.findViewById(R.id.sizeText), fileSizeSort)
            videoSorter.unSelectItem(view.findViewById(R.id.duration_text), smallestDate)
            videoSorter.setVisibility(datesort, namesort1, sizeSort, durationSort, bydate, rev_bydate, byname, rev_byname)
            videoSorter.sizeId = videoSorter.savedSizeId

            if (videoSorter.savedSizeId == 0) {
                videoSorter.selectItem(view.findViewById(R.id.largest), largest)
                videoSorter.unSelectItem(view.findViewById(R.id.smallest), smallest)
            } else if (videoSorter.savedSizeId == 1) {
                videoSorter.unSelectItem(view.findViewById(R.id.largest), largest)
                videoSorter.selectItem(view.findViewById(R.id.smallest), smallest)
            }
        }

        /**
         * Opens the date category; a saved 0 selects newest first and 1 oldest first. datesort1 is
         * the oldest-first direction box, while datesort is the first row to show.
         */
        private fun selectDateSortView(
            videoSorter: VideoSorter,
            view: View,
            oldestFirst: CheckBox,
            smallestDate: CheckBox,
            namesort: CheckBox,
            fileSizeSort: CheckBox,
            datesort: View,
            namesort1: View,
            sizeSort: View,
            durationSort: View,
            bydate: View,
            rev_bydate: View,
            byname: View,
            rev_byname: View,
            newestFirst: CheckBox,
            datesort1: CheckBox
        ) {
            videoSorter.visibleViewId = 3
            videoSorter.selectItem(view.findViewById(R.id.date_text), oldestFirst)

            videoSorter.unSelectItem(view.findViewById(R.id.name_text), namesort)
            videoSorter.unSelectItem(view.findViewById(R.id.sizeText), fileSizeSort)
            videoSorter.unSelectItem(view.findViewById(R.id.duration_text), smallestDate)
            videoSorter.setVisibility(datesort, namesort1, sizeSort, durationSort, bydate, rev_bydate, byname, rev_byname)
            videoSorter.dateId = videoSorter.savedDateId

            if (videoSorter.savedDateId == 0) {
                videoSorter.selectItem(view.findViewById(R.id.newestFirst), newestFirst)
                videoSorter.unSelectItem(view.findViewById(R.id.oldestFirst), datesort1)

            } else if (videoSorter.savedDateId == 1) {
                videoSorter.unSelectItem(view.findViewById(R.id.newestFirst), newestFirst)
                videoSorter.selectItem(view.findViewById(R.id.oldestFirst), datesort1)

            }
        }

        /**
         * Opens the name category; a saved 0 selects A to Z and 1 selects Z to A.
         */
        private fun selectNameSortView(
            videoSorter: VideoSorter,
            view: View,
            oldestFirst: CheckBox,
            smallestDate: CheckBox,
            namesort: CheckBox,
            fileSizeSort: CheckBox,
            datesort: View,
            namesort1: View,
            sizeSort: View,
            durationSort: View,
            bydate: View,
            rev_bydate: View,
            byname: View,
            rev_byname: View,
            atoz: CheckBox,
            ztoa: CheckBox
        ) {
            videoSorter.visibleViewId = 1
            videoSorter.unSelectItem(view.findViewById(R.id.date_text), oldestFirst)
            videoSorter.selectItem(view.findViewById(R.id.name_text), namesort)
            videoSorter.unSelectItem(view.findViewById(R.id.sizeText), fileSizeSort)
            videoSorter.unSelectItem(view.findViewById(R.id.duration_text), smallestDate)
            videoSorter.setVisibility(datesort, namesort1, sizeSort, durationSort, bydate, rev_bydate, byname, rev_byname)
            // Copying the saved direction lets OK confirm the restored choice even when the user
            // presses OK without touching a direction row.
            videoSorter.nameId = videoSorter.savedNameId

            if (videoSorter.savedNameId == 0) {
                videoSorter.selectItem(view.findViewById(R.id.atoz), atoz)
                videoSorter.unSelectItem(view.findViewById(R.id.ztoa), ztoa)
            } else if (videoSorter.savedNameId == 1) {
                videoSorter.unSelectItem(view.findViewById(R.id.atoz), atoz)
                videoSorter.selectItem(view.findViewById(R.id.ztoa), ztoa)
            }
        }
    }
}
