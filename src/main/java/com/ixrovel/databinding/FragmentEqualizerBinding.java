/*
 * Holds final references to the views of one layout rooted in a LinearLayout, so callers reach
 * each view through a field instead of looking it up again. The private constructor receives every
 * view already resolved and stores each in its field, and getRoot hands back the root. The fields
 * fall into groups that share naming: five numbered bands, each with a VerticalSeekBar, a
 * RelativeLayout and a VerticalSeekBarWrapper; three Croller fields for bass, treble and balance;
 * a volume SeekBar with min and max labels; and preset controls around a RecyclerView.
 */
package com.ixrovel.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.sdsmdg.harjot.crollerTest.Croller;

/**
 * Implementing ViewBinding lets this object be passed wherever a generic binding is accepted, and
 * getRoot is the only method that interface requires.
 */
public final class FragmentEqualizerBinding implements ViewBinding {
    
    /**
     * Filled from the constructor's rootView parameter and returned unchanged by getRoot; it is
     * the only field whose parameter has a different name.
     */
    public final LinearLayout rootLayout;

    public final RelativeLayout presetLayout;

    /**
     * The first of three Croller fields; trebleCroller and balanceCroller sit further down next to
     * their own TextViews and layouts, so the three are not adjacent in field or parameter order.
     */
    public final Croller bassCroller;

    public final TextView titleText;

    public final RelativeLayout effectLayout;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    public final ImageView logoImage;

    public final RelativeLayout switchLayout;

    public final TextView switchText;

    public final LinearLayout bandsContainer;

    public final RelativeLayout bandLayout;

    /**
     * One of two RecyclerView fields, the other being presetList; each needs its own adapter and
     * layout manager before it can show any item.
     */
    public final RecyclerView equalizerList;

    /**
     * Band fields come in numbered sets of slider, layout and, further down, wrapper; code that
     * walks the bands has to keep the three sets aligned by number, since nothing in this class
     * groups them.
     */
    public final VerticalSeekBar band1Slider;

    public final RelativeLayout band1Layout;

    public final VerticalSeekBar band2Slider;

    public final RelativeLayout band2Layout;

    public final VerticalSeekBar band3Slider;

    public final RelativeLayout band3Layout;

    public final VerticalSeekBar band4Slider;

    public final RelativeLayout band4Layout;

    public final VerticalSeekBar band5Slider;

    public final RelativeLayout band5Layout;

    public final LinearLayout footerLayout;

    public final RelativeLayout footerRelativeLayout;

    public final LinearLayout footerLinearLayout;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final ImageView iconOne;

    public final LottieAnimationView animationView;

    public final TextView labelThree;

    public final ImageView iconTwo;

    public final TextView labelFour;

    public final TextView labelFive;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ImageView iconFive;

    public final ImageView iconSix;

    /**
     * The wrappers come from the same library as the band sliders and carry the same band numbers,
     * 1 to 5.
     */
    public final VerticalSeekBarWrapper band1Wrapper;

    public final VerticalSeekBarWrapper band2Wrapper;

    public final VerticalSeekBarWrapper band3Wrapper;

    public final VerticalSeekBarWrapper band4Wrapper;

    public final VerticalSeekBarWrapper band5Wrapper;

    /**
     * A plain Android SeekBar rather than a VerticalSeekBar like the five band sliders; minLabel
     * and maxLabel are separate TextViews, and nothing here ties their text to its range.
     */
    public final SeekBar volumeSeekBar;

    public final LinearLayout volumeLayout;

    public final TextView minLabel;

    public final TextView maxLabel;

    public final RecyclerView presetList;

    public final TextView presetTitle;

    public final TextView presetSaveText;

    public final TextView presetResetText;

    public final TextView presetDeleteText;

    public final TextView presetApplyText;

    public final TextView presetNameText;

    public final LinearLayout presetContainer;

    public final TextView customText;

    public final TextView flatText;

    public final TextView bassText;

    public final LinearLayout trebleLayout;

    public final TextView trebleLabel;

    public final TextView trebleValueText;

    /**
     * trebleCroller sits with trebleLabel and trebleValueText, and balanceCroller further down
     * with balanceText and balanceIcon; nothing in this class keeps those TextViews in step with a
     * Croller's value.
     */
    public final Croller trebleCroller;

    public final TextView balanceText;

    public final RelativeLayout balanceLayout;

    public final ImageView balanceIcon;

    public final LinearLayout balanceContainer;

    public final Croller balanceCroller;

    private FragmentEqualizerBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout presetLayout, @NonNull Croller bassCroller,
            @NonNull TextView titleText, @NonNull RelativeLayout effectLayout,
            @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
            @NonNull ImageView logoImage, @NonNull RelativeLayout switchLayout,
            @NonNull TextView switchText, @NonNull LinearLayout bandsContainer,
            @NonNull RelativeLayout bandLayout, @NonNull RecyclerView equalizerList,
            @NonNull VerticalSeekBar band1Slider, @NonNull RelativeLayout band1Layout,
            @NonNull VerticalSeekBar band2Slider, @NonNull RelativeLayout band2Layout,
            @NonNull VerticalSeekBar band3Slider, @NonNull RelativeLayout band3Layout,
            @NonNull VerticalSeekBar band4Slider, @NonNull RelativeLayout band4Layout,
            @NonNull VerticalSeekBar band5Slider, @NonNull RelativeLayout band5Layout,
            @NonNull LinearLayout footerLayout, @NonNull RelativeLayout footerRelativeLayout,
            @NonNull LinearLayout footerLinearLayout, @NonNull TextView labelOne,
            @NonNull TextView labelTwo, @NonNull ImageView iconOne,
            @NonNull LottieAnimationView animationView, @NonNull TextView labelThree,
            @NonNull ImageView iconTwo, @NonNull TextView labelFour, @NonNull TextView labelFive,
            @NonNull ImageView iconThree, @NonNull ImageView iconFour, @NonNull ImageView iconFive,
            @NonNull ImageView iconSix, @NonNull VerticalSeekBarWrapper band1Wrapper,
            @NonNull VerticalSeekBarWrapper band2Wrapper,
            @NonNull VerticalSeekBarWrapper band3Wrapper,
            @NonNull VerticalSeekBarWrapper band4Wrapper,
            @NonNull VerticalSeekBarWrapper band5Wrapper, @NonNull SeekBar volumeSeekBar,
            @NonNull LinearLayout volumeLayout, @NonNull TextView minLabel,
            @NonNull TextView maxLabel, @NonNull RecyclerView presetList,
            @NonNull TextView presetTitle, @NonNull TextView presetSaveText,
            @NonNull TextView presetResetText, @NonNull TextView presetDeleteText,
            @NonNull TextView presetApplyText, @NonNull TextView presetNameText,
            @NonNull LinearLayout presetContainer, @NonNull TextView customText,
            @NonNull TextView flatText, @NonNull TextView bassText,
            @NonNull LinearLayout trebleLayout, @NonNull TextView trebleLabel,
            @NonNull TextView trebleValueText, @NonNull Croller trebleCroller,
            @NonNull TextView balanceText, @NonNull RelativeLayout balanceLayout,
            @NonNull ImageView balanceIcon, @NonNull LinearLayout balanceContainer,
            @NonNull Croller balanceCroller) {
        // The assignments follow parameter order one for one; adding a view means adding a
        // parameter, a field and an assignment together, because a final field left unassigned
        // stops compilation.
        this.rootLayout = rootView;
        this.presetLayout = presetLayout;
        this.bassCroller = bassCroller;
        this.titleText = titleText;
        this.effectLayout = effectLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.logoImage = logoImage;
        this.switchLayout = switchLayout;
        this.switchText = switchText;
        this.bandsContainer = bandsContainer;
        this.bandLayout = bandLayout;
        this.equalizerList = equalizerList;
        this.band1Slider = band1Slider;
        this.band1Layout = band1Layout;
        this.band2Slider = band2Slider;
        this.band2Layout = band2Layout;
        this.band3Slider = band3Slider;
        this.band3Layout = band3Layout;
        this.band4Slider = band4Slider;
        this.band4Layout = band4Layout;
        this.band5Slider = band5Slider;
        this.band5Layout = band5Layout;
        this.footerLayout = footerLayout;
        this.footerRelativeLayout = footerRelativeLayout;
        this.footerLinearLayout = footerLinearLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.iconOne = iconOne;
        this.animationView = animationView;
        this.labelThree = labelThree;
        this.iconTwo = iconTwo;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        // The wrappers are assigned after all the band sliders and layouts, matching their later
        // place in the parameter list rather than their band.
        this.band1Wrapper = band1Wrapper;
        this.band2Wrapper = band2Wrapper;
        this.band3Wrapper = band3Wrapper;
        this.band4Wrapper = band4Wrapper;
        this.band5Wrapper = band5Wrapper;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeLayout = volumeLayout;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.presetList = presetList;
        this.presetTitle = presetTitle;
        this.presetSaveText = presetSaveText;
        this.presetResetText = presetResetText;
        this.presetDeleteText = presetDeleteText;
        this.presetApplyText = presetApplyText;
        this.presetNameText = presetNameText;
        this.presetContainer = presetContainer;
        this.customText = customText;
        this.flatText = flatText;
        this.bassText = bassText;
        this.trebleLayout = trebleLayout;
        this.trebleLabel = trebleLabel;
        this.trebleValueText = trebleValueText;
        this.trebleCroller = trebleCroller;
        this.balanceText = balanceText;
        this.balanceLayout = balanceLayout;
        this.balanceIcon = balanceIcon;
        this.balanceContainer = balanceContainer;
        this.balanceCroller = balanceCroller;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
