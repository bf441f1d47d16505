/*
 * Holds typed references to the views of one player screen layout whose root is a
 * SlidingUpPanelLayout, so callers reach each widget through a field instead of looking it up by
 * id. The private constructor fills every field once, after which the fields never change, and
 * getRoot returns the same root object on each call. Unlike the other theme bindings here, this
 * variant has two SeekBar fields, progressBar and volumeBar, and three plain ImageButton fields
 * rather than five.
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
 * Only getRoot is shared with the other theme bindings through ViewBinding. Every widget field is
 * declared on this class alone, so code that serves several themes has to read the fields from
 * each binding type separately.
 */
public final class MusicPlayerScreenTheme1Binding implements ViewBinding {
    @NonNull
    public final SlidingUpPanelLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final RelativeLayout firstContainer;

    @NonNull
    public final RelativeLayout secondContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final ImageView thirdImage;

    /**
     * Typed as a plain View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout controlsLayout;

    @NonNull
    public final RelativeLayout thirdContainer;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final RelativeLayout fourthContainer;

    /**
     * ViewPager2 and the older ViewPager held below come from separate AndroidX libraries.
     * ViewPager2 takes a RecyclerView.Adapter while ViewPager takes a PagerAdapter, so each needs
     * its own adapter type.
     */
    @NonNull
    public final ViewPager2 pager2;

    @NonNull
    public final RelativeLayout fifthContainer;

    @NonNull
    public final LinearLayout thirdRow;

    @NonNull
    public final FrameLayout firstFrame;

    /**
     * Typed as the app's RepeatingImageButton rather than ImageButton, so that class's own methods
     * are reachable without a cast; nextButton uses the same type.
     */
    @NonNull
    public final RepeatingImageButton repeatButton;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final ImageButton firstImageButton;

    @NonNull
    public final FrameLayout secondFrame;

    @NonNull
    public final RelativeLayout sixthContainer;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final RepeatingImageButton nextButton;

    /**
     * progressBar and volumeBar share the SeekBar type, so swapping them in the constructor call
     * would still compile but leave each field pointing at the other bar.
     */
    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final TextView albumText;

    @NonNull
    public final ImageButton secondImageButton;

    @NonNull
    public final RelativeLayout seventhContainer;

    @NonNull
    public final ImageView fifthImage;

    @NonNull
    public final RelativeLayout eighthContainer;

    @NonNull
    public final ImageButton thirdImageButton;

    /**
     * Held apart from rootView; getRoot returns rootView and never this field.
     */
    @NonNull
    public final SlidingUpPanelLayout secondSlidingPanel;

    /**
     * A RecyclerView lays out no items until both a layout manager and an adapter are attached.
     */
    @NonNull
    public final RecyclerView playlistRecycler;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final LinearLayout fourthRow;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final LinearLayout fifthRow;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final LinearLayout sixthRow;

    @NonNull
    public final RelativeLayout ninthContainer;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final ImageView sixthImage;

    @NonNull
    public final SeekBar volumeBar;

    /**
     * Private, so only code inside this class can create an instance. Arguments are positional and
     * many share a type (RelativeLayout, LinearLayout, TextView, ImageView), so the compiler
     * cannot catch two same-typed views passed in swapped order; the call must follow this
     * parameter list exactly.
     */
    private MusicPlayerScreenTheme1Binding(@NonNull SlidingUpPanelLayout rootView,
        @NonNull ImageView firstImage, @NonNull ImageView secondImage,
        @NonNull RelativeLayout firstContainer, @NonNull RelativeLayout secondContainer,
        @NonNull TextView titleText, @NonNull LinearLayout firstRow,
        @NonNull LinearLayout secondRow, @NonNull ImageView thirdImage, @NonNull View dividerView,
        @NonNull LinearLayout controlsLayout, @NonNull RelativeLayout thirdContainer,
        @NonNull ImageView fourthImage, @NonNull RelativeLayout fourthContainer,
        @NonNull ViewPager2 pager2, @NonNull RelativeLayout fifthContainer,
        @NonNull LinearLayout thirdRow, @NonNull FrameLayout firstFrame,
        @NonNull RepeatingImageButton repeatButton, @NonNull ViewPager pager,
        @NonNull ImageButton firstImageButton, @NonNull FrameLayout secondFrame,
        @NonNull RelativeLayout sixthContainer, @NonNull TextView artistText,
        @NonNull RepeatingImageButton nextButton, @NonNull SeekBar progressBar,
        @NonNull TextView albumText, @NonNull ImageButton secondImageButton,
        @NonNull RelativeLayout seventhContainer, @NonNull ImageView fifthImage,
        @NonNull RelativeLayout eighthContainer, @NonNull ImageButton thirdImageButton,
        @NonNull SlidingUpPanelLayout secondSlidingPanel, @NonNull RecyclerView playlistRecycler,
        @NonNull TextView firstLabel, @NonNull TextView secondLabel,
        @NonNull LinearLayout fourthRow, @NonNull TabLayout tabs, @NonNull LinearLayout fifthRow,
        @NonNull TextView thirdLabel, @NonNull LinearLayout sixthRow,
        @NonNull RelativeLayout ninthContainer, @NonNull TextView fourthLabel,
        @NonNull ImageView sixthImage, @NonNull SeekBar volumeBar) {
        // Plain reference assignments with no copying, null checks or listener setup; the binding
        // only remembers the views it was given.
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.titleText = titleText;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdImage = thirdImage;
        this.dividerView = dividerView;
        this.controlsLayout = controlsLayout;
        this.thirdContainer = thirdContainer;
        this.fourthImage = fourthImage;
        this.fourthContainer = fourthContainer;
        this.pager2 = pager2;
        this.fifthContainer = fifthContainer;
        this.thirdRow = thirdRow;
        this.firstFrame = firstFrame;
        this.repeatButton = repeatButton;
        this.pager = pager;
        this.firstImageButton = firstImageButton;
        this.secondFrame = secondFrame;
        this.sixthContainer = sixthContainer;
        this.artistText = artistText;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.albumText = albumText;
        this.secondImageButton = secondImageButton;
        this.seventhContainer = seventhContainer;
        this.fifthImage = fifthImage;
        this.eighthContainer = eighthContainer;
        this.thirdImageButton = thirdImageButton;
        this.secondSlidingPanel = secondSlidingPanel;
        this.playlistRecycler = playlistRecycler;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.fourthRow = fourthRow;
        this.tabs = tabs;
        this.fifthRow = fifthRow;
        this.thirdLabel = thirdLabel;
        this.sixthRow = sixthRow;
        this.ninthContainer = ninthContainer;
        this.fourthLabel = fourthLabel;
        this.sixthImage = sixthImage;
        this.volumeBar = volumeBar;
    }

    /**
     * Narrows ViewBinding's View return type to SlidingUpPanelLayout, so callers can use the
     * panel's own methods on the root without a cast.
     */
    @Override
    @NonNull
    public SlidingUpPanelLayout getRoot() {
        // Returns the object stored at construction, so repeated calls yield the identical
        // instance.
        return rootView;
    }
}
