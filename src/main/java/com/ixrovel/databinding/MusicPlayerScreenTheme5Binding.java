/*
 * Bundles the views of a player screen layout into public final fields, rooted at a
 * SlidingUpPanelLayout, with every field assigned once by the private constructor. getRoot gives
 * back that root typed as the panel class. This binding declares the same fields, types and
 * parameter order as MusicPlayerScreenTheme4Binding, but as a separate class, so values of one
 * type cannot be used where the other is expected. It has a single SeekBar, progressBar.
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
 * final, so it cannot be subclassed. Outside code reaches its widgets only through this concrete
 * type, since ViewBinding exposes just getRoot.
 */
public final class MusicPlayerScreenTheme5Binding implements ViewBinding {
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
     * Plain ImageButton, in contrast to the RepeatingImageButton type of repeatButton and
     * nextButton.
     */
    @NonNull
    public final ImageButton firstImageButton;

    @NonNull
    public final ImageView thirdImage;

    /**
     * Only its base View type is known here, so subclass methods would need a cast.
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
     * ViewPager2 and the ViewPager field below are different classes with different adapter
     * contracts: RecyclerView.Adapter for this one, PagerAdapter for the other.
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
     * The RepeatingImageButton type exposes that class's own methods without a cast.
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
     * The single SeekBar field. OnSeekBarChangeListener callbacks carry a fromUser flag that
     * separates user drags from progress set in code.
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
     * Kept in its own field next to rootView; getRoot returns rootView only.
     */
    @NonNull
    public final SlidingUpPanelLayout secondSlidingPanel;

    /**
     * Lays out no items until it has both a layout manager and an adapter.
     */
    @NonNull
    public final RecyclerView playlistRecycler;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    /**
     * Material Components TabLayout; it stays empty until tabs are added.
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
     * Callable only within this class. Because binding is by position and types repeat (nine
     * LinearLayout rows, six RelativeLayout containers), swapping two same-typed arguments
     * compiles and leaves those fields bound to each other's views.
     */
    private MusicPlayerScreenTheme5Binding(@NonNull SlidingUpPanelLayout rootView,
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
        // Each assignment stores the caller's reference unchanged, with no copy, check or listener
        // set up.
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
     * The narrower SlidingUpPanelLayout return type lets callers use panel methods on the root
     * without casting from View.
     */
    @Override
    @NonNull
    public SlidingUpPanelLayout getRoot() {
        // Returns the field assigned in the constructor, so the same instance comes back every
        // time.
        return rootView;
    }
}
