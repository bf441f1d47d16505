/*
 * Shows a bottom-sheet dialog where the user picks one of eight music sort orders, then hands the
 * choice to a MusicSortListener taken from the fragment or the activity. The sheet has four group
 * headers (name, date, file size, duration), and each header has two option rows. Tapping a header
 * recolors the headers, shows only that header's two rows and preselects one of them; tapping a
 * row switches which row of the pair is checked. All of these write the private selectedItem
 * index, 0 to 7, which the OK button turns into an order string, the index and a label for the
 * listener. On opening, the index saved under MUSIC_SORT_BY is replayed as a posted header click,
 * so the sheet starts on the saved group.
 */
package com.ixrovel.themelib.bottomsheet

import android.util.TypedValue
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
 * Holds the host activity, which is used for inflation, resources and preferences. It also holds
 * an optional fragment, which is checked first when the listener is resolved.
 */
class MusicSorter(
    private val activity: FragmentActivity,
    private val fragment: Fragment?
) {
    /**
     * Recreated on every show() call. Only the OK and cancel handlers created in that same call
     * dismiss it, so it is always assigned before it is used.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Stays null when neither host implements MusicSortListener. Every callback goes through ?.,
     * so in that case OK only closes the sheet.
     */
    private var mListener: MusicSortListener? = null
    /**
     * Index of the chosen option, 0 to 7: name A to Z, name Z to A, date old, date new, size
     * small, size large, duration short, duration long. The OK handler and the MUSIC_SORT_BY
     * preference use the same numbering. It is an instance field, so it keeps its value between
     * show() calls.
     */
    private var selectedItem = 0

    init {
        try {
            // The fragment wins when both the fragment and the activity implement the listener. If
            // neither does, the RuntimeException thrown below is caught and discarded, so
            // construction never fails and mListener stays null.
            mListener = if (fragment != null && fragment is MusicSortListener) {
                fragment
            } else if (activity is MusicSortListener) {
                activity
            } else {
                throw RuntimeException("$fragment must implement VideoSorterCallback")
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Builds a fresh dialog on each call, in this order: inflate and show, wire the eight option
     * rows, post the saved group's header click, wire the four headers, then wire OK and cancel.
     */
    fun show() {
        val dialogView: View = activity.layoutInflater.inflate(R.layout.short_music_bottom, null)
        bottomSheetDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)

        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        // The sheet is shown before any listener is attached. This works because the rest of
        // show() runs synchronously on the main thread, so no touch can be handled until the
        // wiring is done.
        bottomSheetDialog.show()

        val byNameAtoZ = dialogView.findViewById<RelativeLayout>(R.id.byname_a_to_z)
        val byNameZtoA = dialogView.findViewById<RelativeLayout>(R.id.byname_z_to_a)
        val byDateOld = dialogView.findViewById<RelativeLayout>(R.id.bydateold)
        val byDateNew = dialogView.findViewById<RelativeLayout>(R.id.bydatenew)
        val byFileSizeSmall = dialogView.findViewById<RelativeLayout>(R.id.byFileSizeSmall)
        val byFileSizeLarge = dialogView.findViewById<RelativeLayout>(R.id.byFileSizeLarge)
        val byDurationSmall = dialogView.findViewById<RelativeLayout>(R.id.byDurationSmall)
        val byDurationLarge = dialogView.findViewById<RelativeLayout>(R.id.byDurationLarge)
        val cancelButton = dialogView.findViewById<TextView>(R.id.cancel_Button)
        val okButton = dialogView.findViewById<TextView>(R.id.ok_Button)

        val checkboxAtoZ = dialogView.findViewById<CheckBox>(R.id.checkbox_a_to_z)
        val checkboxZtoA = dialogView.findViewById<CheckBox>(R.id.checkbox_z_to_a)
        val checkboxDateOld = dialogView.findViewById<CheckBox>(R.id.checkbox_dateold)
        val checkboxDateNew = dialogView.findViewById<CheckBox>(R.id.checkbox_datenew)
        val checkboxFileSmall = dialogView.findViewById<CheckBox>(R.id.checkbox_fileSizeSmall)
        val checkboxFileLarge = dialogView.findViewById<CheckBox>(R.id.checkbox_fileSizeLarge)
        val checkboxDurationSmall = dialogView.findViewById<CheckBox>(R.id.checkbox_durationSmall)
        val checkboxDurationLarge = dialogView.findViewById<CheckBox>(R.id.checkbox_durationLarge)

        val viewDate = dialogView.findViewById<View>(R.id.date)
        val viewName = dialogView.findViewById<View>(R.id.name)
        val viewDuration = dialogView.findViewById<View>(R.id.duration)
        val viewFileSize = dialogView.findViewById<View>(R.id.fileSize)
        val checkboxName = dialogView.findViewById<CheckBox>(R.id.checkbox_name_sort)
        val checkboxDate = dialogView.findViewById<CheckBox>(R.id.checkbox_date_sort)
        val checkboxDuration = dialogView.findViewById<CheckBox>(R.id.checkbox_duration_sort)
        val checkboxFileSize = dialogView.findViewById<CheckBox>(R.id.checkbox_Size_sort)

        // Each option row sets its own index and swaps the checked state within its own pair only.
        // Checkboxes in other groups keep whatever state they had until a header click resets that
        // group.
        byNameAtoZ?.setOnClickListener {
            selectedItem = 0
            unSelectItem(dialogView.findViewById(R.id.textZ), checkboxZtoA)
            selectItem(dialogView.findViewById(R.id.textA), checkboxAtoZ)
        }

        byNameZtoA?.setOnClickListener {
            selectedItem = 1
            selectItem(dialogView.findViewById(R.id.textZ), checkboxZtoA)
            unSelectItem(dialogView.findViewById(R.id.textA), checkboxAtoZ)
        }

        byDateOld?.setOnClickListener {
            selectedItem = 2
            unSelectItem(dialogView.findViewById(R.id.textNewDate), checkboxDateNew)
            selectItem(dialogView.findViewById(R.id.textOldDate), checkboxDateOld)
        }

        byDateNew?.setOnClickListener {
            selectedItem = 3
            selectItem(dialogView.findViewById(R.id.textNewDate), checkboxDateNew)
            unSelectItem(dialogView.findViewById(R.id.textOldDate), checkboxDateOld)
        }

        byFileSizeSmall?.setOnClickListener {
            selectedItem = 4
            selectItem(dialogView.findViewById(R.id.textFileSmall), checkboxFileSmall)
            unSelectItem(dialogView.findViewById(R.id.textFileLarge), checkboxFileLarge)
        }

        byFileSizeLarge?.setOnClickListener {
            selectedItem = 5
            selectItem(dialogView.findViewById(R.id.textFileLarge), checkboxFileLarge)
            unSelectItem(dialogView.findViewById(R.id.textFileSmall), checkboxFileSmall)
        }

        byDurationSmall?.setOnClickListener {
            selectedItem = 6
            unSelectItem(dialogView.findViewById(R.id.textLargeDur), checkboxDurationLarge)
            selectItem(dialogView.findViewById(R.id.textSmallDur), checkboxDurationSmall)
        }

        byDurationLarge?.setOnClickListener {
            selectedItem = 7
            selectItem(dialogView.findViewById(R.id.textLargeDur), checkboxDurationLarge)
            unSelectItem(dialogView.findViewById(R.id.textSmallDur), checkboxDurationSmall)
        }

        // The saved value is read before the header listeners exist. Each click below is posted to
        // the header's queue, so it runs after show() returns, when the listeners set further down
        // are in place; calling performClick directly here would do nothing. Values outside 0..7
        // post nothing, so selectedItem keeps its current value.
        val sortType = AppThemePrefrences.GetIntSharedPreference(activity, "MUSIC_SORT_BY")
        when (sortType) {
            // Both indexes of a group click the same header, and the header handler uses sortType
            // to pick the direction. For example, 1 clicks the name header, and
            // updateNameSortViews then selects Z to A with selectedItem 1.
            0 -> viewName.post { viewName.performClick() }
            1 -> viewName.post { viewName.performClick() }
            2 -> viewDate.post { viewDate.performClick() }
            3 -> viewDate.post { viewDate.performClick() }
            4 -> viewFileSize.post { viewFileSize.performClick() }
            5 -> viewFileSize.post { viewFileSize.performClick() }
            6 -> viewDuration.post { viewDuration.performClick() }
            7 -> viewDuration.post { viewDuration.performClick() }
        }

        // The captured sortType stays at the value read when the sheet opened, so later header
        // taps reuse it too. With a saved 3, tapping the date header selects new. Tapping the name
        // header with that same saved 3 falls to the else branch and selects A to Z.
        viewDate.setOnClickListener {
            updateDateSortViews(
                dialogView,
                checkboxDate,
                checkboxName,
                checkboxDuration,
                checkboxFileSize,
                byNameAtoZ,
                byNameZtoA,
                byFileSizeSmall,
                byFileSizeLarge,
                byDateNew,
                byDateOld,
                byDurationLarge,
                byDurationSmall,
                sortType,
                checkboxDateNew,
                checkboxDateOld,
                it
            )
        }

        viewDuration.setOnClickListener {
            updateDurationSortViews(
                dialogView,
                checkboxDate,
                checkboxName,
                checkboxDuration,
                checkboxFileSize,
                byNameAtoZ,
                byNameZtoA,
                byFileSizeSmall,
                byFileSizeLarge,
                byDateNew,
                byDateOld,
                byDurationLarge,
                byDurationSmall,
                sortType,
                checkboxDurationSmall,
                checkboxDurationLarge,
                it
            )
        }

        viewName.setOnClickListener {
            updateNameSortViews(
                dialogView,
                checkboxDate,
                checkboxName,
                checkboxDuration,
                checkboxFileSize,
                byNameAtoZ,
                byNameZtoA,
                byFileSizeSmall,
                byFileSizeLarge,
                byDateNew,
                byDateOld,
                byDurationLarge,
                byDurationSmall,
                sortType,
                checkboxAtoZ,
                checkboxZtoA,
                it
            )
        }

        viewFileSize.setOnClickListener {
            updateFileSizeSortViews(
                dialogView,
                checkboxDate,
                checkboxName,
                checkboxDuration,
                checkboxFileSize,
                byNameAtoZ,
                byNameZtoA,
                byFileSizeSmall,
                byFileSizeLarge,
                byDateNew,
                byDateOld,
                byDurationLarge,
                byDurationSmall,
                sortType,
                checkboxFileSmall,
                checkboxFileLarge,
                it
            )
        }

        // Maps selectedItem to a column-and-direction string in SQL ORDER BY form, and passes the
        // same index back as sortType along with a localized label. It then dismisses the sheet
        // whether or not a listener is set.
        okButton.setOnClickListener {
            when (selectedItem) {
                0 -> mListener?.onSortOptionSelected("title ASC", 0, activity.resources.getString(R.string.sortA))
                1 -> mListener?.onSortOptionSelected("title DESC", 1, activity.resources.getString(R.string.sortZ))
                2 -> mListener?.onSortOptionSelected("date_modified ASC", 2, activity.resources.getString(R.string.sortO))
                3 -> mListener?.onSortOptionSelected("date_modified DESC", 3, activity.resources.getString(R.string.sortN))
                4 -> mListener?.onSortOptionSelected("_size ASC", 4, activity.resources.getString(R.string.sort_small_file))
                5 -> mListener?.onSortOptionSelected("_size DESC", 5, activity.resources.getString(R.string.sort_largest_file))
                6 -> mListener?.onSortOptionSelected("duration ASC", 6, activity.resources.getString(R.string.sort_smallest_duration))
                7 -> mListener?.onSortOptionSelected("duration DESC", 7, activity.resources.getString(R.string.sort_largest_duration))
            }
            bottomSheetDialog.dismiss()
        }

        // Cancel closes the sheet without calling the listener. The next show() re-derives
        // selectedItem from the preference only when that preference holds 0 to 7.
        cancelButton.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Header handler for the file size group. It marks the size header as selected and the other
     * three as not, and shows only the two size rows. It then preselects the large row when the
     * saved sortType is 5 and the small row for any other value, setting selectedItem to 5 or 4 to
     * match.
     */
    private fun updateFileSizeSortViews(
        dialogView: View,
        checkboxDate: CheckBox,
        checkboxName: CheckBox,
        checkboxDuration: CheckBox,
        checkboxFileSize: CheckBox,
        byNameAtoZ: RelativeLayout,
        byNameZtoA: RelativeLayout,
        byFileSizeSmall: RelativeLayout,
        byFileSizeLarge: RelativeLayout,
        byDateNew: RelativeLayout,
        byDateOld: RelativeLayout,
        byDurationLarge: RelativeLayout,
        byDurationSmall: RelativeLayout,
        sortType: Int,
        checkboxFileSmall: CheckBox,
        checkboxFileLarge: CheckBox,
        view4: View
    ) {
        unSelectItem(dialogView.findViewById(R.id.date_text), checkboxDate)
        unSelectItem(dialogView.findViewById(R.id.name_text), checkboxName)
        selectItem(dialogView.findViewById(R.id.sizeText), checkboxFileSize)
        unSelectItem(dialogView.findViewById(R.id.duration_text), checkboxDuration)
        // The first two arguments are the rows that stay visible; the other six are set to GONE.
        // Passing all eight rows on every header click means rows shown by an earlier group get
        // hidden again.
        setVisibility(
            byFileSizeLarge, byFileSizeSmall, byNameAtoZ, byNameZtoA, byDateNew, byDateOld, byDurationLarge, byDurationSmall
        )
        if (sortType == 5) {
            selectedItem = 5
            selectItem(dialogView.findViewById(R.id.textFileLarge), checkboxFileLarge)
            unSelectItem(dialogView.findViewById(R.id.textFileSmall), checkboxFileSmall)
        } else {
            selectedItem = 4
            selectItem(dialogView.findViewById(R.id.textFileSmall), checkboxFileSmall)
            unSelectItem(dialogView.findViewById(R.id.textFileLarge), checkboxFileLarge)
        }
    }

    /**
     * Same steps as updateFileSizeSortViews, applied to the name group. A saved 1 selects Z to A
     * with selectedItem 1; any other value selects A to Z with selectedItem 0, including a saved
     * date or size index.
     */
    private fun updateNameSortViews(
        dialogView: View,
        checkboxDate: CheckBox,
        checkboxName: CheckBox,
        checkboxDuration: CheckBox,
        checkboxFileSize: CheckBox,
        byNameAtoZ: RelativeLayout,
        byNameZtoA: RelativeLayout,
        byFileSizeSmall: RelativeLayout,
        byFileSizeLarge: RelativeLayout,
        byDateNew: RelativeLayout,
        byDateOld: RelativeLayout,
        byDurationLarge: RelativeLayout,
        byDurationSmall: RelativeLayout,
        sortType: Int,
        checkboxAtoZ: CheckBox,
        checkboxZtoA: CheckBox,
        view4: View
    ) {
        unSelectItem(dialogView.findViewById(R.id.date_text), checkboxDate)
        selectItem(dialogView.findViewById(R.id.name_text), checkboxName)
        unSelectItem(dialogView.findViewById(R.id.sizeText), checkboxFileSize)
        unSelectItem(dialogView.findViewById(R.id.duration_text), checkboxDuration)
        setVisibility(
            byNameAtoZ, byNameZtoA, byDateNew, byDateOld, byFileSizeLarge, byFileSizeSmall, byDurationLarge, byDurationSmall
        )
        if (sortType == 1) {
            selectedItem = 1
            selectItem(dialogView.findViewById(R.id.textZ), checkboxZtoA)
            unSelectItem(dialogView.findViewById(R.id.textA), checkboxAtoZ)
        } else {
            selectedItem = 0
            unSelectItem(dialogView.findViewById(R.id.textZ), checkboxZtoA)
            selectItem(dialogView.findViewById(R.id.textA), checkboxAtoZ)
        }
    }

    /**
     * Same steps applied to the duration group. A saved 7 selects the long-duration row with
     * selectedItem 7; any other value selects the short row with selectedItem 6.
     */
    private fun updateDurationSortViews(
        dialogView: View,
        checkboxDate: CheckBox,
        checkboxName: CheckBox,
        checkboxDuration: CheckBox,
        checkboxFileSize: CheckBox,
        byNameAtoZ: RelativeLayout,
        byNameZtoA: RelativeLayout,
        byFileSizeSmall: RelativeLayout,
        byFileSizeLarge: RelativeLayout,
        byDateNew: RelativeLayout,
        byDateOld: RelativeLayout,
        byDurationLarge: RelativeLayout,
        byDurationSmall: RelativeLayout,
        sortType: Int,
        checkboxDurationSmall: CheckBox,
        checkboxDurationLarge: CheckBox,
        view4: View
    ) {
        unSelectItem(dialogView.findViewById(R.id.date_text), checkboxDate)
        selectItem(dialogView.findViewById(R.id.duration_text), checkboxDuration)
        unSelectItem(dialogView.findViewById(R.id.name_text), checkboxName)
        unSelectItem(dialogView.findViewById(R.id.sizeText), checkboxFileSize)
        setVisibility(
            byDurationLarge, byDurationSmall, byDateNew, byDateOld, byNameAtoZ, byNameZtoA, byFileSizeLarge, byFileSizeSmall
        )
        // Only 7 reaches this branch. A saved 6 and any saved index from another group both take
        // the short-duration default below.
        if (sortType == 7) {
            selectedItem = 7
            selectItem(dialogView.findViewById(R.id.textLargeDur), checkboxDurationLarge)
            unSelectItem(dialogView.findViewById(R.id.textSmallDur), checkboxDurationSmall)
        } else {
            selectedItem = 6
            unSelectItem(dialogView.findViewById(R.id.textLargeDur), checkboxDurationLarge)
            selectItem(dialogView.findViewById(R.id.textSmallDur), checkboxDurationSmall)
        }
    }

    /**
     * Same steps applied to the date group, where checkboxNew and checkboxOld are the date option
     * boxes. A saved 3 selects newest first with selectedItem 3; any other value selects oldest
     * first with selectedItem 2.
     */
    private fun updateDateSortViews(
        dialogView: View,
        checkboxDate: CheckBox,
        checkboxName: CheckBox,
        checkboxDuration: CheckBox,
        checkboxFileSize: CheckBox,
        byNameAtoZ: RelativeLayout,
        byNameZtoA: RelativeLayout,
        byFileSizeSmall: RelativeLayout,
        byFileSizeLarge: RelativeLayout,
        byDateNew: RelativeLayout,
        byDateOld: RelativeLayout,
        byDurationLarge: RelativeLayout,
        byDurationSmall: RelativeLayout,
        sortType: Int,
        checkboxNew: CheckBox,
        checkboxOld: CheckBox,
        view4: View
    ) {
        selectItem(dialogView.findViewById(R.id.date_text), checkboxDate)
        unSelectItem(dialogView.findViewById(R.id.name_text), checkboxName)
        unSelectItem(dialogView.findViewById(R.id.sizeText), checkboxFileSize)
        unSelectItem(dialogView.findViewById(R.id.duration_text), checkboxDuration)
        setVisibility(
            byDateNew, byDateOld, byNameAtoZ, byNameZtoA, byFileSizeLarge, byFileSizeSmall, byDurationLarge, byDurationSmall
        )
        if (sortType == 3) {
            selectedItem = 3
            selectItem(dialogView.findViewById(R.id.textNewDate), checkboxNew)
            unSelectItem(dialogView.findViewById(R.id.textOldDate), checkboxOld)
        } else {
            selectedItem = 2
            unSelectItem(dialogView.findViewById(R.id.textNewDate), checkboxNew)
            selectItem(dialogView.findViewById(R.id.textOldDate), checkboxOld)
        }
    }

    /**
     * Marks a header or option as chosen by painting its text selected_red and checking its box.
     * Any exception is swallowed, so a failed update does not stop the caller's remaining steps.
     */
    private fun selectItem(view: TextView, box: CheckBox) {
        runCatching {
            view.setTextColor(view.context.getColor(R.color.selected_red))
            box.isChecked = true
        }
    }

    /**
     * Sets the text color from a theme attribute, resolved against the theme of the TextView's own
     * context. Failures are swallowed by runCatching, leaving the current color in place.
     */
    private fun setTextViewColorFromAttribute(textView: TextView, pair: Int) {
        runCatching {
            val typedValue = TypedValue()
            val context = textView.context
            val theme = context.theme

            // With resolveRefs set to true, references are followed to their end. A nonzero
            // resourceId means the attribute ended at a color resource, which
            // ContextCompat.getColor turns into an ARGB int. Otherwise, data already holds the
            // color value.
            if (theme.resolveAttribute(pair, typedValue, true)) {
                if (typedValue.resourceId != 0) {
                    // The attribute is a resource, get the color
                    val color = ContextCompat.getColor(context, typedValue.resourceId)
                    textView.setTextColor(color)
                } else {
                    // The attribute is a color
                    val color = typedValue.data
                    textView.setTextColor(color)
                }
            } else {
                // Fallback color if attribute is not found
                val fallbackColor = ContextCompat.getColor(context, android.R.color.black)
                textView.setTextColor(fallbackColor)
            }
        }
    }

    // Shows the two option rows of the chosen sort group and hides all others
    private fun setVisibility(first: View, second: View, vararg others: View) {
        runCatching {
            first.visibility = View.VISIBLE
            second.visibility = View.VISIBLE
            for (other in others) {
                other.visibility = View.GONE
            }
        }
    }

    /**
     * Reverse of selectItem. It restores the theme's textcolorsecondrycustom color and unchecks
     * the box, with exceptions swallowed in the same way.
     */
    private fun unSelectItem(view: TextView, box: CheckBox) {
        runCatching {
            setTextViewColorFromAttribute(view, R.attr.textcolorsecondrycustom)
            box.isChecked = false
        }
    }

    /**
     * Implemented by the hosting fragment or activity. sortOrder is the string built by the OK
     * handler, for example "_size DESC" for index 5. sortType is the same 0 to 7 index that show()
     * reads from MUSIC_SORT_BY, and label is a localized description from string resources.
     */
    interface MusicSortListener {
        fun onSortOptionSelected(sortOrder: String?, sortType: Int, label: String?)
    }
}
