/*
 * Keeps typed references to the views of a player screen layout rooted at a SlidingUpPanelLayout.
 * The private constructor stores each view once in a public final field, and getRoot exposes that
 * root as the panel type. Like the Theme2, Theme4 and Theme5 bindings, this one has five plain
 * ImageButton fields and one SeekBar, yet its field set differs from theirs. It has a
 * ninthContainer RelativeLayout and ends its LinearLayout rows at fifthRow, so code written
 * against another theme's fields does not carry over unchanged.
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
 * The class cannot be subclassed. Apart from getRoot, none of its fields can be reached through
 * the ViewBinding interface, only through this concrete type.
 */
public final class MusicPlayerScreenTheme3Binding implements ViewBinding {
    @NonNull
    public final SlidingUpPanelLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final RelativeLayout firstContainer;

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final RelativeLayout secondContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final LinearLayout thirdRow;

    /**
     * A plain ImageButton, whereas repeatButton and nextButton below are typed as the app's
     * RepeatingImageButton.
     */
    @NonNull
    public final ImageButton firstImageButton;

    @NonNull
    public final ImageView thirdImage;

    /**
     * Typed as View, so subclass methods need a cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final RelativeLayout thirdContainer;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final RelativeLayout fourthContainer;

    /**
     * ViewPager2 is backed by a RecyclerView.Adapter, while the ViewPager field below uses a
     * PagerAdapter. The two are unrelated classes and cannot share an adapter object.
     */
    @NonNull
    public final ViewPager2 pager2;

    @NonNull
    public final RelativeLayout fifthContainer;

    @NonNull
    public final ImageButton secondImageButton;

    @NonNull
    public final LinearLayout fourthRow;

    @NonNull
    public final FrameLayout firstFrame;

    /**
     * Its RepeatingImageButton type keeps that class's own methods reachable without a cast.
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
    public final RelativeLayout sixthContainer;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final RepeatingImageButton nextButton;

    /**
     * The only SeekBar here. Listeners can use the fromUser argument of OnSeekBarChangeListener to
     * tell user drags apart from progress changed by code.
     */
    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final TextView albumText;

    @NonNull
    public final ImageButton fourthImageButton;

    @NonNull
    public final RelativeLayout seventhContainer;

    @NonNull
    public final ImageView fifthImage;

    @NonNull
    public final RelativeLayout eighthContainer;

    @NonNull
    public final ImageButton fifthImageButton;

    /**
     * A second SlidingUpPanelLayout kept in its own field; getRoot returns rootView, not this one.
     */
    @NonNull
    public final SlidingUpPanelLayout secondSlidingPanel;

    /**
     * Displays nothing until a layout manager and an adapter are set on it.
     */
    @NonNull
    public final RecyclerView playlistRecycler;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    /**
     * A Material Components TabLayout, which stays empty until tabs are added to it.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final LinearLayout fifthRow;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final RelativeLayout ninthContainer;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final ImageView sixthImage;

    /**
     * Private, so instances originate only inside this class. Arguments bind by position, and many
     * share a type (seven ImageButton-compatible or ImageView parameters, several
     * RelativeLayouts), so swapped same-typed arguments compile without error and misassign
     * fields.
     */
    private MusicPlayerScreenTheme3Binding(@NonNull SlidingUpPanelLayout rootView,
        @NonNull ImageView firstImage, @NonNull ImageView secondImage,
        @NonNull RelativeLayout firstContainer, @NonNull LinearLayout firstRow,
        @NonNull RelativeLayout secondContainer, @NonNull TextView titleText,
        @NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow,
        @NonNull ImageButton firstImageButton, @NonNull ImageView thirdImage,
        @NonNull View dividerView, @NonNull RelativeLayout thirdContainer,
        @NonNull ImageView fourthImage, @NonNull RelativeLayout fourthContainer,
        @NonNull ViewPager2 pager2, @NonNull RelativeLayout fifthContainer,
        @NonNull ImageButton secondImageButton, @NonNull LinearLayout fourthRow,
        @NonNull FrameLayout firstFrame, @NonNull RepeatingImageButton repeatButton,
        @NonNull ViewPager pager, @NonNull ImageButton thirdImageButton,
        @NonNull FrameLayout secondFrame, @NonNull RelativeLayout sixthContainer,
        @NonNull TextView artistText, @NonNull RepeatingImageButton nextButton,
        @NonNull SeekBar progressBar, @NonNull TextView albumText,
        @NonNull ImageButton fourthImageButton, @NonNull RelativeLayout seventhContainer,
        @NonNull ImageView fifthImage, @NonNull RelativeLayout eighthContainer,
        @NonNull ImageButton fifthImageButton, @NonNull SlidingUpPanelLayout secondSlidingPanel,
        @NonNull RecyclerView playlistRecycler, @NonNull TextView firstLabel,
        @NonNull TextView secondLabel, @NonNull TabLayout tabs, @NonNull LinearLayout fifthRow,
        @NonNull TextView thirdLabel, @NonNull RelativeLayout ninthContainer,
        @NonNull TextView fourthLabel, @NonNull ImageView sixthImage) {
        // Straight assignments: no copying, checks or listeners, so the caller and this binding
        // hold the same view objects.
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstContainer = firstContainer;
        this.firstRow = firstRow;
        this.secondContainer = secondContainer;
        this.titleText = titleText;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.firstImageButton = firstImageButton;
        this.thirdImage = thirdImage;
        this.dividerView = dividerView;
        this.thirdContainer = thirdContainer;
        this.fourthImage = fourthImage;
        this.fourthContainer = fourthContainer;
        this.pager2 = pager2;
        this.fifthContainer = fifthContainer;
        this.secondImageButton = secondImageButton;
        this.fourthRow = fourthRow;
        this.firstFrame = firstFrame;
        this.repeatButton = repeatButton;
        this.pager = pager;
        this.thirdImageButton = thirdImageButton;
        this.secondFrame = secondFrame;
        this.sixthContainer = sixthContainer;
        this.artistText = artistText;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.albumText = albumText;
        this.fourthImageButton = fourthImageButton;
        this.seventhContainer = seventhContainer;
        this.fifthImage = fifthImage;
        this.eighthContainer = eighthContainer;
        this.fifthImageButton = fifthImageButton;
        this.secondSlidingPanel = secondSlidingPanel;
        this.playlistRecycler = playlistRecycler;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.tabs = tabs;
        this.fifthRow = fifthRow;
        this.thirdLabel = thirdLabel;
        this.ninthContainer = ninthContainer;
        this.fourthLabel = fourthLabel;
        this.sixthImage = sixthImage;
    }

    /**
     * The covariant return type lets callers use SlidingUpPanelLayout methods on the root
     * directly, where a plain ViewBinding would give only View.
     */
    @Override
    @NonNull
    public SlidingUpPanelLayout getRoot() {
        // Always the reference stored by the constructor, never a new or looked-up view.
        return rootView;
    }
}
