/*
 * Shows a bottom-sheet dialog for choosing one of eight sort options, grouped in four pairs (name,
 * date, file size, duration), and reports the chosen index and a label string to a listener. The
 * constructor picks the listener from the fragment, or else the activity. show builds the dialog
 * and hides groups that do not apply to the given key. It then reads the last stored index for
 * that key and clicks the matching group header on a later frame. Header clicks reveal that
 * group's two rows and pick a direction, row clicks update the shared selectedItem field, and OK
 * turns that field into a callback before dismissing.
 */
package com.ixrovel.themelib.bottomsheet

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R

/**
 * Holds the activity for inflation, resources and preferences; the fragment, when it implements
 * CommonSorterListener, takes priority as the callback target.
 */
class ArtistSorter(private val activity: FragmentActivity, private val fragment: Fragment?)  {



    /**
     * Receives the result of OK. In this class the first argument is always null, value is the
     * index 0 to 7 held in selectedItem, and sortingType is a string resource matched to that
     * index.
     */
    fun interface CommonSorterListener {
        fun onSortOptionSelected(selectedFragment: String?,value :Int,sortingType : String?)
    }


    /**
     * sortBy both chooses which groups appear and serves as the preference key for the last stored
     * index. Any key other than the four handled below shows every group and falls back to index
     * 0.
     */
    fun show(sortBy: String) {

        val inflater: LayoutInflater = activity.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.sort_artist_bottom, null)

        // Each call builds a new dialog and stores it in the field read by the OK and Cancel
        // handlers, so those handlers dismiss whichever dialog this instance created last.
        bottomSheetDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        bottomSheetDialog.setContentView(dialogView)
        // Tapping outside closes the sheet without going through the OK handler, so no callback
        // fires.
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.show()

        // The eight row checkboxes come in pairs that selectItem and unSelectItem keep mutually
        // exclusive; the layout does not enforce this.
        val checkBoxAToZ = dialogView.findViewById<CheckBox>(R.id.checkbox_a_to_z)
        val checkBoxZToA = dialogView.findViewById<CheckBox>(R.id.checkbox_z_to_a)
        val checkBoxDateold = dialogView.findViewById<CheckBox>(R.id.checkbox_dateold)
        val checkBoxDateNew = dialogView.findViewById<CheckBox>(R.id.checkbox_datenew)
        val fileSizeSmall = dialogView.findViewById<CheckBox>(R.id.checkbox_fileSizeSmall)
        val fileSizeLarge = dialogView.findViewById<CheckBox>(R.id.checkbox_fileSizeLarge)
        val durationSmall = dialogView.findViewById<CheckBox>(R.id.checkbox_durationSmall)
        val durationLarge = dialogView.findViewById<CheckBox>(R.id.checkbox_durationLarge)

        val viewDate = dialogView.findViewById<View>(R.id.date)
        val viewName = dialogView.findViewById<View>(R.id.name)
        val viewDuration = dialogView.findViewById<View>(R.id.duration)
        val viewFileSize = dialogView.findViewById<View>(R.id.fileSize)
        val btnOkButton = dialogView.findViewById<TextView>(R.id.ok_Button)
        val btnCancelButton = dialogView.findViewById<TextView>(R.id.cancel_Button)

        // Header checkboxes mark which of the four groups is active; after any header click
        // exactly one of them is checked.
        val checkBoxDate = dialogView.findViewById<CheckBox>(R.id.checkbox_date_sort)
        val checkBoxDuration = dialogView.findViewById<CheckBox>(R.id.checkbox_duration_sort)
        val checkBoxFileSize = dialogView.findViewById<CheckBox>(R.id.checkbox_Size_sort)
        val checkBoxName = dialogView.findViewById<CheckBox>(R.id.checkbox_name_sort)

        // Row containers are the click targets that set selectedItem; setVisibility keeps only the
        // two rows of the active group on screen.
        val byNameAToZ = dialogView.findViewById<RelativeLayout>(R.id.byname_a_to_z)
        val byNamezToA = dialogView.findViewById<RelativeLayout>(R.id.byname_z_to_a)
        val byDateOld = dialogView.findViewById<RelativeLayout>(R.id.bydateold)
        val byDateNew = dialogView.findViewById<RelativeLayout>(R.id.bydatenew)
        val byFileSizeSmall = dialogView.findViewById<RelativeLayout>(R.id.byFileSizeSmall)
        val byFileSizeLarge = dialogView.findViewById<RelativeLayout>(R.id.byFileSizeLarge)
        val byDurationSmall = dialogView.findViewById<RelativeLayout>(R.id.byDurationSmall)
        val byDurationLarge = dialogView.findViewById<RelativeLayout>(R.id.byDurationLarge)

         // The result is the index used when nothing is stored yet. Example: "ALBUM_SORT_BY" hides
         // duration and file size, keeps name and date, and falls back to 2, the older-date row.
         // The folder and genres keys retitle the date group and hide name, so that group's
         // indices 2 and 3 carry the sortA and sortZ labels at OK.
         val defaultSelectedOption = when (sortBy) {
             "ARTIST_SORT_BY" -> {
                viewDate.visibility = View.GONE
                0
            }
            "ALBUM_SORT_BY" -> {
                viewDate.visibility = View.VISIBLE
                viewDuration.visibility = View.GONE
                viewFileSize.visibility = View.GONE
                2
            }
             "MUSIC_FOLDER_SORT_BY" -> {
                 viewDate.visibility = View.VISIBLE
                 val textView = dialogView.findViewById<TextView>(R.id.date_text)
                 textView.text = activity.resources.getString(R.string.folder_name)
                 viewDuration.visibility = View.GONE
                 viewName.visibility = View.GONE
                 2
             }
             "GENRES_SORT_BY" -> {
                 viewDate.visibility = View.VISIBLE
                 val textView = dialogView.findViewById<TextView>(R.id.date_text)
                 textView.text = activity.resources.getString(R.string.genres_name)
                 viewDuration.visibility = View.GONE
                 viewName.visibility = View.GONE
                 2
             }
             else -> {
                 0
             }
        }

        //When clicked on Z-A Radio Button
        byNamezToA?.setOnClickListener {
            // Each row click sets selectedItem to its fixed index and flips the pair's check and
            // text color; it leaves the group headers untouched.
            selectedItem = 1
            selectItem(dialogView.findViewById(R.id.textZ), checkBoxZToA)
            unSelectItem(dialogView.findViewById(R.id.textA), checkBoxAToZ)
        }

        //When clicked on Old Date
        byDateOld?.setOnClickListener {
            selectedItem = 2
            unSelectItem(dialogView.findViewById(R.id.textNewDate), checkBoxDateNew)
            selectItem(dialogView.findViewById(R.id.textOldDate), checkBoxDateold)
        }

        //When clicked on new Date Radio Button
        byDateNew?.setOnClickListener {
            selectedItem = 3
            selectItem(dialogView.findViewById(R.id.textNewDate), checkBoxDateNew)
            unSelectItem(dialogView.findViewById(R.id.textOldDate), checkBoxDateold)
        }

        //When clicked on File Size Small
        byFileSizeSmall?.setOnClickListener {
            selectedItem = 4
            selectItem(dialogView.findViewById(R.id.textFileSmall), fileSizeSmall)
            unSelectItem(dialogView.findViewById(R.id.textFileLarge), fileSizeLarge)
        }

        //When clicked on File Size Large
        byFileSizeLarge?.setOnClickListener {
            selectedItem = 5
            selectItem(dialogView.findViewById(R.id.textFileLarge), fileSizeLarge)
            unSelectItem(dialogView.findViewById(R.id.textFileSmall), fileSizeSmall)
        }

        //When clicked on Duration Small
        byDurationSmall?.setOnClickListener {
            selectedItem = 6
            unSelectItem(dialogView.findViewById(R.id.textLargeDur), durationLarge)
            selectItem(dialogView.findViewById(R.id.textSmallDur), durationSmall)
        }

        //When clicked on Duration Large
        byDurationLarge?.setOnClickListener {
            selectedItem = 7
            selectItem(dialogView.findViewById(R.id.textLargeDur), durationLarge)
            unSelectItem(dialogView.findViewById(R.id.textSmallDur), durationSmall)
        }

        //When clicked on A-Z Radio Button
        byNameAToZ?.setOnClickListener {
            selectedItem = 0
            unSelectItem(dialogView.findViewById(R.id.textZ), checkBoxZToA)
            selectItem(dialogView.findViewById(R.id.textA), checkBoxAToZ)
        }

        /*---------------------CHECKING FOR LAST SELECTED VALUE AND SET VISIBILITY TO BOTTOM ACCORDING TO THE SORT OPTION -----------------------*/
        val selectedIndex =
            AppThemePrefrences.GetIntSharedPreference(activity, sortBy, defaultSelectedOption)

        // Maps the stored index to its group: 0 and 1 name, 2 and 3 date, 4 and 5 size, 6 and 7
        // duration. Any other value clicks nothing, leaving the layout's default visibility and
        // selectedItem at its current value, which is 0 on a new instance.
        when (selectedIndex) {
            0, 1 -> {
                // post defers the click until after show returns, by which time the header
                // listeners below are attached; a direct performClick here would run before they
                // exist and change nothing.
                viewName.post {
                    viewName.performClick()
                }
            }
            2, 3 -> {
                viewDate.post {
                    viewDate.performClick()
                }
            }
            4, 5 -> {
                viewFileSize.post {
                    viewFileSize.performClick()
                }
            }
            6, 7 -> {
                viewDuration.post {
                    viewDuration.performClick()
                }
            }
        }

        //When Clicked on Date View
        viewDate.setOnClickListener {
            // Shows only the date pair and hides the other six rows.
            setVisibility(
                byDateOld, byDateNew,
                byNameAToZ, byNamezToA, byFileSizeLarge, byFileSizeSmall,
                byDurationLarge, byDurationSmall
            )

            unSelectItem(dialogView.findViewById(R.id.name_text), checkBoxName)
            selectItem(dialogView.findViewById(R.id.date_text), checkBoxDate)
            unSelectItem(dialogView.findViewById(R.id.duration_text), checkBoxDuration)
            unSelectItem(dialogView.findViewById(R.id.sizeText), checkBoxFileSize)

            // The direction comes from the stored selectedIndex, not the current selectedItem, so
            // tapping the header again after picking the other row resets to the stored direction.
            // Example: a stored 3 selects the newer-date row; any other stored value selects
            // older, index 2.
            if (selectedIndex == 3) {
                selectedItem = 3
                selectItem(dialogView.findViewById(R.id.textNewDate), checkBoxDateNew)
                unSelectItem(dialogView.findViewById(R.id.textOldDate), checkBoxDateold)
            } else {
                selectedItem = 2
                unSelectItem(dialogView.findViewById(R.id.textNewDate), checkBoxDateNew)
                selectItem(dialogView.findViewById(R.id.textOldDate), checkBoxDateold)
            }
        }

        //When Clicked on Duration View
        viewDuration.setOnClickListener {
            setVisibility(
                byDurationLarge, byDurationSmall,
                byNameAToZ, byNamezToA, byFileSizeLarge, byFileSizeSmall,
                byDateOld, byDateNew
            )

            unSelectItem(dialogView.findViewById(R.id.date_text), checkBoxDate)
            selectItem(dialogView.findViewById(R.id.duration_text), checkBoxDuration)
            unSelectItem(dialogView.findViewById(R.id.name_text), checkBoxName)
            unSelectItem(dialogView.findViewById(R.id.sizeText), checkBoxFileSize)

            // Same rule as the date header: only a stored 7 picks the longer row, otherwise 6.
            if (selectedIndex == 7) {
                selectedItem = 7
                selectItem(dialogView.findViewById(R.id.textLargeDur), durationLarge)
                unSelectItem(dialogView.findViewById(R.id.textSmallDur), durationSmall)
            } else {
                selectedItem = 6
                unSelectItem(dialogView.findViewById(R.id.textLargeDur), durationLarge)
                selectItem(dialogView.findViewById(R.id.textSmallDur), durationSmall)
            }
        }

        //When Clicked on Name View
        viewName.setOnClickListener {
            setVisibility(
                byNameAToZ, byNamezToA,
                byFileSizeLarge, byFileSizeSmall,
                byDurationLarge, byDurationSmall, byDateOld, byDateNew
            )

            unSelectItem(dialogView.findViewById(R.id.date_text), checkBoxDate)
            selectItem(dialogView.findViewById(R.id.name_text), checkBoxName)
            unSelectItem(dialogView.findViewById(R.id.sizeText), checkBoxFileSize)
            unSelectItem(dialogView.findViewById(R.id.duration_text), checkBoxDuration)

            // Only a stored 1 picks Z to A. Anything else picks 0, including a stored date or size
            // index when this header is tapped by hand.
            if (selectedIndex == 1) {
                selectedItem = 1
                selectItem(dialogView.findViewById(R.id.textZ), checkBoxZToA)
                unSelectItem(dialogView.findViewById(R.id.textA), checkBoxAToZ)
            } else {
                selectedItem = 0
                unSelectItem(dialogView.findViewById(R.id.textZ), checkBoxZToA)
                selectItem(dialogView.findViewById(R.id.textA), checkBoxAToZ)
            }
        }

        //When Clicked on Size View
        viewFileSize.setOnClickListener {
            // Here the header checks run before setVisibility, unlike the other headers; the order
            // has no effect because the two steps touch different views.
            unSelectItem(dialogView.findViewById(R.id.date_text), checkBoxDate)
            unSelectItem(dialogView.findViewById(R.id.name_text), checkBoxName)
            selectItem(dialogView.findViewById(R.id.sizeText), checkBoxFileSize)
            unSelectItem(dialogView.findViewById(R.id.duration_text), checkBoxDuration)

            setVisibility(
                byFileSizeLarge, byFileSizeSmall,
                byNameAToZ, byNamezToA, byDateOld, byDateNew,
                byDurationLarge, byDurationSmall
            )

            // Only a stored 5 picks the larger row, otherwise 4.
            if (selectedIndex == 5) {
                selectedItem = 5
                selectItem(dialogView.findViewById(R.id.textFileLarge), fileSizeLarge)
                unSelectItem(dialogView.findViewById(R.id.textFileSmall), fileSizeSmall)
            } else {
                selectedItem = 4
                selectItem(dialogView.findViewById(R.id.textFileSmall), fileSizeSmall)
                unSelectItem(dialogView.findViewById(R.id.textFileLarge), fileSizeLarge)
            }
        }

        btnOkButton.setOnClickListener {
            // Reads the field at tap time, so it reflects the last row or header click. Example:
            // stored 5 and no further taps gives 5 and the sort_largest_song_count label.
            val selectedOption = selectedItem

            // Index 0 is sent by this if and 1 to 7 by the when below, so each index produces
            // exactly one call. With no listener, the safe calls skip and the dialog still closes.
            if (selectedOption == 0) {
                mListener?.onSortOptionSelected(
                    null, selectedOption,
                    activity.resources.getString(R.string.sortA)
                )
            }

            when (selectedOption) {
                1 -> {
                    mListener?.onSortOptionSelected(
                        null, selectedOption,
                        activity.resources.getString(R.string.sortZ)
                    )
                }
                // Indices 2 and 3 reuse the A and Z labels, so a receiver must read value, not
                // sortingType alone, to tell the date group from the name group.
                2 -> {
                    mListener?.onSortOptionSelected(
                        null, selectedOption,
                        activity.resources.getString(R.string.sortA)
                    )
                }
                3 -> {
                    mListener?.onSortOptionSelected(
                        null, selectedOption,
                        activity.resources.getString(R.string.sortZ)
                    )
                }
                4 -> {
                    mListener?.onSortOptionSelected(
                        null, selectedOption,
                        activity.resources.getString(R.string.sort_smallest_song_count)
                    )
                }
                5 -> {
                    mListener?.onSortOptionSelected(
                        null, selectedOption,
                        activity.resources.getString(R.string.sort_largest_song_count)
                    )
                }
                6 -> {
                    mListener?.onSortOptionSelected(
                        null, selectedOption,
                        activity.resources.getString(R.string.sort_smallest_album_count)
                    )
                }
                7 -> {
                    mListener?.onSortOptionSelected(
                        null, selectedOption,
                        activity.resources.getString(R.string.sort_largest_album_count)
                    )
                }
            }
            // The sheet closes after the callback returns.
            bottomSheetDialog.dismiss()
        }

        // Cancel closes the sheet without any callback.
        btnCancelButton.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Assigned only in show; reading it before the first show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Declared above init so its null initializer runs first. Kotlin runs property initializers
     * and init blocks in textual order, so moving this below init would overwrite the value init
     * assigns.
     */
    private var mListener: CommonSorterListener? = null

    /**
     * The fragment wins over the activity when both implement the interface. If neither does, the
     * thrown exception is caught at once, so construction succeeds and mListener stays null.
     */
    init {
        try {
            mListener = if (fragment != null && fragment is CommonSorterListener) {
                fragment
            } else if (activity is CommonSorterListener) {
                activity
            } else {
                throw RuntimeException("$fragment must implement VideoSorterCallback")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shared by every handler that show creates. It only ever holds 0 to 7, since those are the
     * only literals assigned, and it starts at 0.
     */
    private var selectedItem = 0

    @SuppressLint
    private fun selectItem(
        textView: TextView,
        checkBox: CheckBox
    ) {
        // Any exception inside is swallowed, so a failure can leave the color changed but the box
        // unchecked.
        kotlin.runCatching {
            textView.setTextColor(textView.context.getColor(R.color.selected_red))
            checkBox.isChecked = true
        }
    }

    @SuppressLint
    private fun unSelectItem(
        textView: TextView,
        checkBox: CheckBox
    ) {
        kotlin.runCatching {
            // Unselected text returns to the theme's secondary color rather than a fixed one, so
            // it follows the active theme.
            setTextViewColorFromAttribute(textView, R.attr.textcolorsecondrycustom)
            checkBox.isChecked = false
        }
    }

    private fun setTextViewColorFromAttribute(
        textView: TextView,
        textColorAttr: Int
    ) {
        kotlin.runCatching {
            val typedValue = TypedValue()
            val theme = textView.context.theme

            // Passing true resolves references, so an attribute that points at another resource
            // ends with resourceId set to that resource.
            if (theme.resolveAttribute(textColorAttr, typedValue, true)) {
                val colorResId = typedValue.resourceId

                if (colorResId != 0) {
                    // If the attribute is a color resource, use its resource ID
                    textView.setTextColor(ContextCompat.getColor(textView.context, colorResId))
                } else {
                    // If the attribute is a color value, use its data
                    textView.setTextColor(typedValue.data)
                }
            } else {
                // Fallback to a default color if the attribute is not found or not defined
                textView.setTextColor(ContextCompat.getColor(textView.context, android.R.color.black))
            }
        }
    }

    /**
     * The first two views become visible and every view in hiddenViews becomes GONE. Callers pass
     * all eight rows, with the two to show first and the other six after.
     */
    private fun setVisibility(
        viewA: View,
        viewB: View,
        vararg hiddenViews: View
    ) {
        kotlin.runCatching {
            viewA.visibility = View.VISIBLE
            viewB.visibility = View.VISIBLE

            hiddenViews.forEach { it.visibility = View.GONE }
        }
    }
}
