/*
 * Binds the views of the fragment_scan layout, rooted in a RelativeLayout, to final fields.
 * inflate creates the tree from that layout and hands it to bind, which resolves each required
 * child by id in a fixed order before calling the private constructor. The first child not found
 * stops the lookups and produces a NullPointerException that names its resource id, so a returned
 * binding holds no null view.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovel.R;

public final class FragmentScanBinding implements ViewBinding {
    
    /**
     * Root of the layout, taken from bind's argument by a cast rather than by an id.
     */
    public final RelativeLayout rootLayout;

    public final TextView advancedText;

    public final ImageView backButton;

    public final FrameLayout bottomButtonView;

    public final TextView doneButton;

    public final LinearLayout doneButtonLayout;

    public final LottieAnimationView mainImage;

    public final ImageView moreButton;

    public final LinearLayout optionLayout;

    public final TextView recentButton;

    /**
     * A ScrollView found inside the root, separate from the RelativeLayout root itself.
     */
    public final ScrollView scrollView;

    public final TextView searchText;

    /**
     * sizeCheckbox and sizeEditText come from ids size_checkbox and sizeET; the time pair follows
     * the same pattern with time_checkbox and timeET.
     */
    public final CheckBox sizeCheckbox;

    public final EditText sizeEditText;

    public final LinearLayout sizeLayout;

    public final TextView startButton;

    public final CheckBox timeCheckbox;

    public final EditText timeEditText;

    public final LinearLayout timeLayout;

    public final LinearLayout topLine;

    /**
     * Private, and within this class only bind calls it, after every view passed in has been
     * checked for null.
     */
    private FragmentScanBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView advancedText, @NonNull ImageView backButton,
            @NonNull FrameLayout bottomButtonView, @NonNull TextView doneButton,
            @NonNull LinearLayout doneButtonLayout, @NonNull LottieAnimationView mainImage,
            @NonNull ImageView moreButton, @NonNull LinearLayout optionLayout,
            @NonNull TextView recentButton, @NonNull ScrollView scrollView,
            @NonNull TextView searchText, @NonNull CheckBox sizeCheckbox,
            @NonNull EditText sizeEditText, @NonNull LinearLayout sizeLayout,
            @NonNull TextView startButton, @NonNull CheckBox timeCheckbox,
            @NonNull EditText timeEditText, @NonNull LinearLayout timeLayout,
            @NonNull LinearLayout topLine) {
        this.rootLayout = rootView;
        this.advancedText = advancedText;
        this.backButton = backButton;
        this.bottomButtonView = bottomButtonView;
        this.doneButton = doneButton;
        this.doneButtonLayout = doneButtonLayout;
        this.mainImage = mainImage;
        this.moreButton = moreButton;
        this.optionLayout = optionLayout;
        this.recentButton = recentButton;
        this.scrollView = scrollView;
        this.searchText = searchText;
        this.sizeCheckbox = sizeCheckbox;
        this.sizeEditText = sizeEditText;
        this.sizeLayout = sizeLayout;
        this.startButton = startButton;
        this.timeCheckbox = timeCheckbox;
        this.timeEditText = timeEditText;
        this.timeLayout = timeLayout;
        this.topLine = topLine;
    }

    /**
     * Returns the stored rootLayout unchanged, so every call yields the same object.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Pass a non-null parent whenever attachToParent is true, since parent.addView is then called
     * on it.
     */
    @NonNull
    public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new view rather than parent; parent
        // still supplies layout parameters for it.
        View root = inflater.inflate(R.layout.fragment_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a view added by the line above stays inside parent.
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast before construction throws a
     * ClassCastException after all lookups pass.
     */
    @NonNull
    public static FragmentScanBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one ends the block and is reported below.
        int id;
        // Lookups run in order from advancedText first to topLine last; if several children are
        // missing, only the earliest in this order is named, because id keeps the value it had
        // when the break happened.
        missingId: {
            id = R.id.advancedText;
            // findChildViewById yields null when no view has the id, which sends control to the
            // error below.
            TextView advancedText = ViewBindings.findChildViewById(rootView, id);
            if (advancedText == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.bottomButtonView;
            FrameLayout bottomButtonView = ViewBindings.findChildViewById(rootView, id);
            if (bottomButtonView == null) {
                break missingId;
            }

            id = R.id.doneButton;
            TextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.doneButtonLayout;
            LinearLayout doneButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (doneButtonLayout == null) {
                break missingId;
            }

            // findChildViewById is generic, so the cast to LottieAnimationView happens at this
            // assignment; a view with this id but of another type raises a ClassCastException
            // here, not the missing-view error.
            id = R.id.mainImage;
            LottieAnimationView mainImage = ViewBindings.findChildViewById(rootView, id);
            if (mainImage == null) {
                break missingId;
            }

            id = R.id.moreButton;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.optionLayout;
            LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = R.id.recentButton;
            TextView recentButton = ViewBindings.findChildViewById(rootView, id);
            if (recentButton == null) {
                break missingId;
            }

            // scrollView is a child lookup like the others; the root itself is never looked up by
            // id.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.searchText;
            TextView searchText = ViewBindings.findChildViewById(rootView, id);
            if (searchText == null) {
                break missingId;
            }

            id = R.id.size_checkbox;
            CheckBox sizeCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (sizeCheckbox == null) {
                break missingId;
            }

            id = R.id.sizeET;
            EditText sizeEditText = ViewBindings.findChildViewById(rootView, id);
            if (sizeEditText == null) {
                break missingId;
            }

            id = R.id.sizeLayout;
            LinearLayout sizeLayout = ViewBindings.findChildViewById(rootView, id);
            if (sizeLayout == null) {
                break missingId;
            }

            id = R.id.startButton;
            TextView startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.time_checkbox;
            CheckBox timeCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (timeCheckbox == null) {
                break missingId;
            }

            id = R.id.timeET;
            EditText timeEditText = ViewBindings.findChildViewById(rootView, id);
            if (timeEditText == null) {
                break missingId;
            }

            id = R.id.timeLayout;
            LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.topLine;
            LinearLayout topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view; the fields are filled in the
            // constructor's parameter order.
            return new FragmentScanBinding((RelativeLayout) rootView, advancedText, backButton,
                    bottomButtonView, doneButton, doneButtonLayout, mainImage, moreButton,
                    optionLayout, recentButton, scrollView, searchText, sizeCheckbox, sizeEditText,
                    sizeLayout, startButton, timeCheckbox, timeEditText, timeLayout, topLine);
        }
        // getResourceName returns the package:type/entry name, so a missing timeET gives a message
        // ending in id/timeET.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id appears in the message, even when later lookups would also
        // have failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
