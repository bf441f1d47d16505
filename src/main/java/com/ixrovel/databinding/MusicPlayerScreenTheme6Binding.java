/*
 * Holds final references to the 45 widgets of one screen layout, so callers reach each view
 * through a field rather than an ID lookup. The root is a SlidingUpPanelLayout. Inside it are a
 * second SlidingUpPanelLayout, two kinds of pager, a seek bar, a tab strip, a list and several
 * buttons. The private constructor sets every field once, and getRoot returns the root panel,
 * which is the view a host attaches.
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
 * Implements ViewBinding, so code that knows only that interface can still get the root through
 * getRoot. Every other view is read directly from the public fields, which are final and never
 * reassigned.
 */
public final class MusicPlayerScreenTheme6Binding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns. It is a separate field from bottomPanel, even
   * though both have the same type.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingPanel;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageButton imageButton1;

  @NonNull
  public final ImageView imageView3;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final RelativeLayout relativeLayout3;

  /**
   * A ViewPager2 and the older ViewPager are both held. They are separate widgets with separate
   * adapter APIs, so code must use the field that matches the pager it means to drive.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final FrameLayout frameLayout1;

  /**
   * Typed as the app's RepeatingImageButton rather than ImageButton, as is repeatButton2, so any
   * API specific to that class is reachable without a cast.
   */
  @NonNull
  public final RepeatingImageButton repeatButton1;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageButton imageButton3;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final RepeatingImageButton repeatButton2;

  /**
   * Held as a SeekBar, so progress-change listeners attach directly to this field.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ImageButton imageButton4;

  @NonNull
  public final RelativeLayout relativeLayout5;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RelativeLayout relativeLayout6;

  @NonNull
  public final ImageButton imageButton5;

  /**
   * Nested SlidingUpPanelLayout, not the root. Calls meant for the outer panel must go to
   * slidingPanel, because getRoot never returns this one.
   */
  @NonNull
  public final SlidingUpPanelLayout bottomPanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageView imageView6;

  private MusicPlayerScreenTheme6Binding(@NonNull SlidingUpPanelLayout slidingPanel,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textView1,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull ImageButton imageButton1, @NonNull ImageView imageView3, @NonNull View divider,
      @NonNull LinearLayout linearLayout5, @NonNull RelativeLayout relativeLayout2,
      @NonNull ImageView imageView4, @NonNull RelativeLayout relativeLayout3,
      @NonNull ViewPager2 viewPager2, @NonNull LinearLayout linearLayout6,
      @NonNull ImageButton imageButton2, @NonNull LinearLayout linearLayout7,
      @NonNull FrameLayout frameLayout1, @NonNull RepeatingImageButton repeatButton1,
      @NonNull ViewPager viewPager, @NonNull ImageButton imageButton3,
      @NonNull FrameLayout frameLayout2, @NonNull RelativeLayout relativeLayout4,
      @NonNull TextView textView2, @NonNull RepeatingImageButton repeatButton2,
      @NonNull SeekBar seekBar, @NonNull TextView textView3, @NonNull ImageButton imageButton4,
      @NonNull RelativeLayout relativeLayout5, @NonNull ImageView imageView5,
      @NonNull RelativeLayout relativeLayout6, @NonNull ImageButton imageButton5,
      @NonNull SlidingUpPanelLayout bottomPanel, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout linearLayout8, @NonNull TextView textView6,
      @NonNull LinearLayout linearLayout9, @NonNull TextView textView7,
      @NonNull ImageView imageView6) {
    this.slidingPanel = slidingPanel;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.relativeLayout1 = relativeLayout1;
    this.textView1 = textView1;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.imageButton1 = imageButton1;
    this.imageView3 = imageView3;
    this.divider = divider;
    this.linearLayout5 = linearLayout5;
    this.relativeLayout2 = relativeLayout2;
    this.imageView4 = imageView4;
    this.relativeLayout3 = relativeLayout3;
    this.viewPager2 = viewPager2;
    this.linearLayout6 = linearLayout6;
    this.imageButton2 = imageButton2;
    this.linearLayout7 = linearLayout7;
    this.frameLayout1 = frameLayout1;
    this.repeatButton1 = repeatButton1;
    this.viewPager = viewPager;
    this.imageButton3 = imageButton3;
    this.frameLayout2 = frameLayout2;
    this.relativeLayout4 = relativeLayout4;
    this.textView2 = textView2;
    this.repeatButton2 = repeatButton2;
    this.seekBar = seekBar;
    this.textView3 = textView3;
    this.imageButton4 = imageButton4;
    this.relativeLayout5 = relativeLayout5;
    this.imageView5 = imageView5;
    this.relativeLayout6 = relativeLayout6;
    this.imageButton5 = imageButton5;
    this.bottomPanel = bottomPanel;
    this.recyclerView = recyclerView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tabLayout = tabLayout;
    this.linearLayout8 = linearLayout8;
    this.textView6 = textView6;
    this.linearLayout9 = linearLayout9;
    this.textView7 = textView7;
    this.imageView6 = imageView6;
  }

  /**
   * Returns the outer sliding panel with the return type narrowed from View to
   * SlidingUpPanelLayout, so callers can use panel methods without casting.
   */
  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return slidingPanel;
  }
}
