/*
 * Static UI helpers for selectable rows, plus keyboard hiding and visibility switching.
 * markSelected turns a row's text red and checks its box. clearSelection unchecks the box and
 * restores the theme's edit-text color through applyThemeTextColor, which resolves a theme
 * attribute to a color. The keyboard and selection helpers swallow exceptions, while
 * applyThemeTextColor and showOnlyViews let them propagate.
 */
package com.ixrovel.music.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovel.themelib.R

object SelectionUtils {

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        try {
            // currentFocus is null when no view has focus, so a new View supplies a window token
            // in that case.
            val view = activity.currentFocus ?: View(activity)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            // On API 30 and above, the window's insets controller hides the IME; older versions go
            // through InputMethodManager with the view's window token.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.window.decorView.windowInsetsController?.hide(WindowInsets.Type.ime())
            } else {
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (_: Exception) {
        }
    }


    @JvmStatic
    fun markSelected(textView: TextView, checkBox: CheckBox) {
        try {
            textView.setTextColor(textView.context.getColor(R.color.selected_red))
            checkBox.isChecked = true
        } catch (_: Exception) { }
    }


    @JvmStatic
    fun clearSelection(textView: TextView, checkBox: CheckBox) {
        try {
            applyThemeTextColor(textView, android.R.attr.editTextColor)
            checkBox.isChecked = false

        } catch (_: Exception) { }
    }


    @JvmStatic
    fun applyThemeTextColor(textView: TextView, attrColor: Int) {
        val typedValue = TypedValue()
        val theme = textView.context.theme

        // With resolveRefs true, a reference is followed; a nonzero resourceId means the color is
        // loaded from that resource, otherwise data holds an inline color value.
        if (theme.resolveAttribute(attrColor, typedValue, true)) {
            if (typedValue.resourceId != 0) {
                textView.setTextColor(ContextCompat.getColor(textView.context, typedValue.resourceId))
            } else {
                textView.setTextColor(typedValue.data)
            }
        } else {
            // fallback safety
            textView.setTextColor(ContextCompat.getColor(textView.context, android.R.color.black))
        }
    }


    /**
     * Any view passed both as visible and in goneViews ends up GONE, because the gone loop runs
     * last.
     */
    @JvmStatic
    fun showOnlyViews(
        visibleView1: View,
        visibleView2: View,
        vararg goneViews: View
    ) {
        visibleView1.setVisibility(View.VISIBLE)
        visibleView2.setVisibility(View.VISIBLE)

        goneViews.forEach { it.setVisibility(View.GONE) }
    }
}
