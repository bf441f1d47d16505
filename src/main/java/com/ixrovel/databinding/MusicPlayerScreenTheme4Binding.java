/*
 * Maps the views of a player screen layout, rooted at a SlidingUpPanelLayout, onto public final
 * fields set once by the private constructor. getRoot returns that root typed as the panel class.
 * Its field names, types and constructor order match MusicPlayerScreenTheme5Binding exactly, yet
 * the two are unrelated types below ViewBinding. A reference to one therefore cannot be read as
 * the other, and shared code has to handle each class on its own. It holds one SeekBar and five
 * plain ImageButton fields.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.music.RepeatingImageButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * final and unrelated to the other theme bindings except through ViewBinding, which exposes
 * getRoot and no widget field.
 */
public final class MusicPlayerScreenTheme4Binding implements ViewBinding {
    @NonNull
    public final SlidingUpPanelLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final RelativeLayout firstContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout thirdRow;

    @NonNull
    public final LinearLayout fourthRow;

    /**
     * A plain ImageButton, while repeatButton and nextButton use the app's RepeatingImageButton
     * type.
     */
    @NonNull
    public final ImageButton firstImageButton;

    @NonNull
    public final ImageView thirdImage;

    /**
     * Declared only as View, so nothing beyond base View methods is available without a cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout fifthRow;

    @NonNull
    public final RelativeLayout secondContainer;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final RelativeLayout thirdContainer;

    /**
     * Paired with the older ViewPager field below, each needing its own adapter kind:
     * RecyclerView.Adapter here, PagerAdapter there.
     */
    @NonNull
    public final ViewPager2 pager2;

    @NonNull
    public final LinearLayout sixthRow;

    @NonNull
    public final ImageButton secondImageButton;

    @NonNull
    public final LinearLayout seventhRow;

    @NonNull
    public final FrameLayout firstFrame;

    /**
     * Typed as RepeatingImageButton so that class's own methods stay reachable; nextButton shares
     * this type.
     */
    @NonNull
    public final RepeatingImageButton repeatButton;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final ImageButton thirdImageButton;

    @NonNull
    public final FrameLayout secondFrame;

    @NonNull
    public final RelativeLayout fifthContainer;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final RepeatingImageButton nextButton;

    /**
     * The only SeekBar in this binding. Its OnSeekBarChangeListener gets a fromUser flag that
     * marks drags made by the user as opposed to progress set by code.
     */
    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final TextView albumText;

    @NonNull
    public final ImageButton fourthImageButton;

    @NonNull
    public final RelativeLayout sixthContainer;

    @NonNull
    public final ImageView fifthImage;

    @NonNull
    public final RelativeLayout seventhContainer;

    @NonNull
    public final ImageButton fifthImageButton;

    /**
     * Separate from rootView; getRoot never returns this field.
     */
    @NonNull
    public final SlidingUpPanelLayout secondSlidingPanel;

    /**
     * Needs a layout manager and an adapter attached before it lays out any item.
     */
    @NonNull
    public final RecyclerView playlistRecycler;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    /**
     * A Material Components TabLayout, which holds no tabs until some are added.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final LinearLayout eighthRow;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final LinearLayout ninthRow;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final ImageView sixthImage;

    /**
     * Private, so only this class can construct it. Parameters are positional and many repeat a
     * type, for example nine LinearLayout rows. A call that swaps two same-typed arguments
     * compiles and quietly binds fields to the wrong views.
     */
    private MusicPlayerScreenTheme4Binding(@NonNull SlidingUpPanelLayout rootView,
        @NonNull ImageView firstImage, @NonNull ImageView secondImage,
        @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
        @NonNull RelativeLayout firstContainer, @NonNull TextView titleText,
        @NonNull LinearLayout thirdRow, @NonNull LinearLayout fourthRow,
        @NonNull ImageButton firstImageButton, @NonNull ImageView thirdImage,
        @NonNull View dividerView, @NonNull LinearLayout fifthRow,
        @NonNull RelativeLayout secondContainer, @NonNull ImageView fourthImage,
        @NonNull RelativeLayout thirdContainer, @NonNull ViewPager2 pager2,
        @NonNull LinearLayout sixthRow, @NonNull ImageButton secondImageButton,
        @NonNull LinearLayout seventhRow, @NonNull FrameLayout firstFrame,
        @NonNull RepeatingImageButton repeatButton, @NonNull ViewPager pager,
        @NonNull ImageButton thirdImageButton, @NonNull FrameLayout secondFrame,
        @NonNull RelativeLayout fifthContainer, @NonNull TextView artistText,
        @NonNull RepeatingImageButton nextButton, @NonNull SeekBar progressBar,
        @NonNull TextView albumText, @NonNull ImageButton fourthImageButton,
        @NonNull RelativeLayout sixthContainer, @NonNull ImageView fifthImage,
        @NonNull RelativeLayout seventhContainer, @NonNull ImageButton fifthImageButton,
        @NonNull SlidingUpPanelLayout secondSlidingPanel, @NonNull RecyclerView playlistRecycler,
        @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TabLayout tabs,
        @NonNull LinearLayout eighthRow, @NonNull TextView thirdLabel,
        @NonNull LinearLayout ninthRow, @NonNull TextView fourthLabel,
        @NonNull ImageView sixthImage) {
        // Assignments only; there is no copying or null checking, so the binding shares its view
        // objects with the caller.
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.firstContainer = firstContainer;
        this.titleText = titleText;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.firstImageButton = firstImageButton;
        this.thirdImage = thirdImage;
        this.dividerView = dividerView;
        this.fifthRow = fifthRow;
        this.secondContainer = secondContainer;
        this.fourthImage = fourthImage;
        this.thirdContainer = thirdContainer;
        this.pager2 = pager2;
        this.sixthRow = sixthRow;
        this.secondImageButton = secondImageButton;
        this.seventhRow = seventhRow;
        this.firstFrame = firstFrame;
        this.repeatButton = repeatButton;
        this.pager = pager;
        this.thirdImageButton = thirdImageButton;
        this.secondFrame = secondFrame;
        this.fifthContainer = fifthContainer;
        this.artistText = artistText;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.albumText = albumText;
        this.fourthImageButton = fourthImageButton;
        this.sixthContainer = sixthContainer;
        this.fifthImage = fifthImage;
        this.seventhContainer = seventhContainer;
        this.fifthImageButton = fifthImageButton;
        this.secondSlidingPanel = secondSlidingPanel;
        this.playlistRecycler = playlistRecycler;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.tabs = tabs;
        this.eighthRow = eighthRow;
        this.thirdLabel = thirdLabel;
        this.ninthRow = ninthRow;
        this.fourthLabel = fourthLabel;
        this.sixthImage = sixthImage;
    }

    /**
     * Narrows the interface's View return to SlidingUpPanelLayout, so the panel API is usable on
     * the root without a cast.
     */
    @Override
    @NonNull
    public SlidingUpPanelLayout getRoot() {
        // Returns the constructor-set field, the same object on every call.
        return rootView;
    }
}
