/*
 * Holds typed, non-null references to the views with these ids in the activity_calm_player layout,
 * plus a nested binding for an embedded ad layout, so callers don't need repeated findViewById
 * calls. The inflate overloads build the view tree from the layout resource and hand its root to
 * bind. bind looks up each child id in a fixed order, stops at the first id it cannot find and
 * throws with that id's resource name. When every lookup succeeds, bind passes the views to the
 * private constructor, which stores them in final fields, and getRoot returns the FrameLayout
 * root.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.databinding.RectBannerAdPodcastPlayerBinding;
import com.ixrovel.music.R;
import com.ixrovel.music.RepeatingImageButton;

public final class ActivityCalmPlayerBinding implements ViewBinding {
  /**
   * Root view of the layout; bind casts whatever view it receives to FrameLayout, so a layout
   * whose root is another class fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each field's declared class must match, or be a superclass of, the view class in the layout:
   * findChildViewById is generic, so a mismatch shows up as ClassCastException at the typed
   * assignment in bind rather than as a null.
   */
  @NonNull
  public final ImageView backButton1;

  @NonNull
  public final RelativeLayout base;

  @NonNull
  public final RelativeLayout baseUpView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final LinearLayout bottomSheetTimer;

  @NonNull
  public final TextView calmTimer;

  @NonNull
  public final ImageView calmTimerImage;

  @NonNull
  public final FrameLayout carModeAdContainer;

  @NonNull
  public final RecyclerView csdiBottomRecyclerview;

  @NonNull
  public final TextView disableTimer;

  @NonNull
  public final ImageView downBottomSheet;

  @NonNull
  public final ImageView downBottomSheetTimer;

  @NonNull
  public final AppCompatImageView favIcon;

  @NonNull
  public final TextView fifteen;

  @NonNull
  public final TextView five;

  @NonNull
  public final TextView fourtyFive;

  @NonNull
  public final ImageView imageOnCalmActivity;

  @NonNull
  public final RelativeLayout linLayToBack;

  @NonNull
  public final RelativeLayout linLayToBackBottom;

  /**
   * Not a view but a nested binding built from the included subtree, so its child views are
   * reached through this object's own fields.
   */
  @NonNull
  public final RectBannerAdPodcastPlayerBinding mainAdLayout;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final RepeatingImageButton next;

  @NonNull
  public final TextView oneHour;

  @NonNull
  public final AppCompatImageButton pause;

  @NonNull
  public final CoordinatorLayout pausePlay;

  @NonNull
  public final ProgressBar playerBuffer;

  @NonNull
  public final FrameLayout podNativeAdContainer;

  @NonNull
  public final RepeatingImageButton prev;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressPlayer;

  @NonNull
  public final RelativeLayout repeat1;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final LinearLayout showPlaylist;

  @NonNull
  public final TextView ten;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView thirty;

  @NonNull
  public final TextView tillEnd;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView titleNameShort;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView txtView;

  @NonNull
  public final TextView txtViewTimer;

  @NonNull
  public final RelativeLayout upperLayout;

  /**
   * Last field, and also the last id bind checks; adding a view means adding a field, a lookup, a
   * constructor parameter and an argument in the matching position.
   */
  @NonNull
  public final FrameLayout usePhoneMsg;

  /**
   * Private, so instances come only from bind. Parameters are positional and many share a type
   * (TextView, RelativeLayout, FrameLayout), so swapping two arguments in bind would compile yet
   * store the wrong views.
   */
  private ActivityCalmPlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton1,
      @NonNull RelativeLayout base, @NonNull RelativeLayout baseUpView,
      @NonNull RelativeLayout bottomSheet, @NonNull LinearLayout bottomSheetTimer,
      @NonNull TextView calmTimer, @NonNull ImageView calmTimerImage,
      @NonNull FrameLayout carModeAdContainer, @NonNull RecyclerView csdiBottomRecyclerview,
      @NonNull TextView disableTimer, @NonNull ImageView downBottomSheet,
      @NonNull ImageView downBottomSheetTimer, @NonNull AppCompatImageView favIcon,
      @NonNull TextView fifteen, @NonNull TextView five, @NonNull TextView fourtyFive,
      @NonNull ImageView imageOnCalmActivity, @NonNull RelativeLayout linLayToBack,
      @NonNull RelativeLayout linLayToBackBottom,
      @NonNull RectBannerAdPodcastPlayerBinding mainAdLayout, @NonNull Toolbar myToolbar,
      @NonNull FrameLayout nativeAdContainer, @NonNull RepeatingImageButton next,
      @NonNull TextView oneHour, @NonNull AppCompatImageButton pause,
      @NonNull CoordinatorLayout pausePlay, @NonNull ProgressBar playerBuffer,
      @NonNull FrameLayout podNativeAdContainer, @NonNull RepeatingImageButton prev,
      @NonNull TextView progress, @NonNull ProgressBar progressPlayer,
      @NonNull RelativeLayout repeat1, @NonNull ImageButton share,
      @NonNull LinearLayout showPlaylist, @NonNull TextView ten, @NonNull TextureView textureView,
      @NonNull TextView thirty, @NonNull TextView tillEnd, @NonNull TextView titleName,
      @NonNull TextView titleNameShort, @NonNull TextView total, @NonNull TextView txtView,
      @NonNull TextView txtViewTimer, @NonNull RelativeLayout upperLayout,
      @NonNull FrameLayout usePhoneMsg) {
    this.rootView = rootView;
    this.backButton1 = backButton1;
    this.base = base;
    this.baseUpView = baseUpView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetTimer = bottomSheetTimer;
    this.calmTimer = calmTimer;
    this.calmTimerImage = calmTimerImage;
    this.carModeAdContainer = carModeAdContainer;
    this.csdiBottomRecyclerview = csdiBottomRecyclerview;
    this.disableTimer = disableTimer;
    this.downBottomSheet = downBottomSheet;
    this.downBottomSheetTimer = downBottomSheetTimer;
    this.favIcon = favIcon;
    this.fifteen = fifteen;
    this.five = five;
    this.fourtyFive = fourtyFive;
    this.imageOnCalmActivity = imageOnCalmActivity;
    this.linLayToBack = linLayToBack;
    this.linLayToBackBottom = linLayToBackBottom;
    this.mainAdLayout = mainAdLayout;
    this.myToolbar = myToolbar;
    this.nativeAdContainer = nativeAdContainer;
    this.next = next;
    this.oneHour = oneHour;
    this.pause = pause;
    this.pausePlay = pausePlay;
    this.playerBuffer = playerBuffer;
    this.podNativeAdContainer = podNativeAdContainer;
    this.prev = prev;
    this.progress = progress;
    this.progressPlayer = progressPlayer;
    this.repeat1 = repeat1;
    this.share = share;
    this.showPlaylist = showPlaylist;
    this.ten = ten;
    this.textureView = textureView;
    this.thirty = thirty;
    this.tillEnd = tillEnd;
    this.titleName = titleName;
    this.titleNameShort = titleNameShort;
    this.total = total;
    this.txtView = txtView;
    this.txtViewTimer = txtViewTimer;
    this.upperLayout = upperLayout;
    this.usePhoneMsg = usePhoneMsg;
  }

  /**
   * Returns the same FrameLayout that was passed to bind; the narrower return type refines
   * ViewBinding's View so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the returned root has no parent
   * and the caller decides where it goes.
   */
  @NonNull
  public static ActivityCalmPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds; lookups happen only after
   * inflation, so every id the resource defines is already in the tree.
   */
  @NonNull
  public static ActivityCalmPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested; a non-null parent still lets the
    // inflater build the root's layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_calm_player, parent, false);
    // When attachToParent is true, parent must be non-null, or addView on null throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if an id is missing the root may already sit inside
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Builds a binding from an existing view tree, for example one inflated elsewhere; every listed
   * id is required and none is optional.
   */
  @NonNull
  public static ActivityCalmPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out to the code after it, skipping the constructor
    // call, while id still holds the id that failed.
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was not found;
      // the order of these steps decides which id is reported when several are absent.
      id = R.id.back_button1;
      ImageView backButton1 = ViewBindings.findChildViewById(rootView, id);
      if (backButton1 == null) {
        break missingId;
      }

      id = R.id.base;
      RelativeLayout base = ViewBindings.findChildViewById(rootView, id);
      if (base == null) {
        break missingId;
      }

      id = R.id.base_up_view;
      RelativeLayout baseUpView = ViewBindings.findChildViewById(rootView, id);
      if (baseUpView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      RelativeLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_timer;
      LinearLayout bottomSheetTimer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTimer == null) {
        break missingId;
      }

      id = R.id.calm_timer;
      TextView calmTimer = ViewBindings.findChildViewById(rootView, id);
      if (calmTimer == null) {
        break missingId;
      }

      id = R.id.calm_timer_image;
      ImageView calmTimerImage = ViewBindings.findChildViewById(rootView, id);
      if (calmTimerImage == null) {
        break missingId;
      }

      id = R.id.car_mode_ad_container;
      FrameLayout carModeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (carModeAdContainer == null) {
        break missingId;
      }

      id = R.id.csdi_bottom_recyclerview;
      RecyclerView csdiBottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (csdiBottomRecyclerview == null) {
        break missingId;
      }

      id = R.id.disable_timer;
      TextView disableTimer = ViewBindings.findChildViewById(rootView, id);
      if (disableTimer == null) {
        break missingId;
      }

      id = R.id.down_bottom_sheet;
      ImageView downBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (downBottomSheet == null) {
        break missingId;
      }

      id = R.id.down_bottom_sheet_timer;
      ImageView downBottomSheetTimer = ViewBindings.findChildViewById(rootView, id);
      if (downBottomSheetTimer == null) {
        break missingId;
      }

      id = R.id.favIcon;
      AppCompatImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.fifteen;
      TextView fifteen = ViewBindings.findChildViewById(rootView, id);
      if (fifteen == null) {
        break missingId;
      }

      id = R.id.five;
      TextView five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.fourty_five;
      TextView fourtyFive = ViewBindings.findChildViewById(rootView, id);
      if (fourtyFive == null) {
        break missingId;
      }

      id = R.id.image_on_calm_activity;
      ImageView imageOnCalmActivity = ViewBindings.findChildViewById(rootView, id);
      if (imageOnCalmActivity == null) {
        break missingId;
      }

      id = R.id.lin_lay_to_back;
      RelativeLayout linLayToBack = ViewBindings.findChildViewById(rootView, id);
      if (linLayToBack == null) {
        break missingId;
      }

      id = R.id.lin_lay_to_back_bottom;
      RelativeLayout linLayToBackBottom = ViewBindings.findChildViewById(rootView, id);
      if (linLayToBackBottom == null) {
        break missingId;
      }

      id = R.id.main_Ad_Layout;
      // Looked up as a plain View because it is handed to the nested binding's bind rather than
      // stored directly.
      View mainAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, and its result, not the raw view, is what
      // the constructor receives.
      RectBannerAdPodcastPlayerBinding binding_mainAdLayout = RectBannerAdPodcastPlayerBinding.bind(mainAdLayout);

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.next;
      RepeatingImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.one_hour;
      TextView oneHour = ViewBindings.findChildViewById(rootView, id);
      if (oneHour == null) {
        break missingId;
      }

      id = R.id.pause;
      AppCompatImageButton pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.pause_play;
      CoordinatorLayout pausePlay = ViewBindings.findChildViewById(rootView, id);
      if (pausePlay == null) {
        break missingId;
      }

      id = R.id.player_buffer;
      ProgressBar playerBuffer = ViewBindings.findChildViewById(rootView, id);
      if (playerBuffer == null) {
        break missingId;
      }

      id = R.id.pod_native_ad_container;
      FrameLayout podNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (podNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.prev;
      RepeatingImageButton prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_player;
      ProgressBar progressPlayer = ViewBindings.findChildViewById(rootView, id);
      if (progressPlayer == null) {
        break missingId;
      }

      id = R.id.repeat1;
      RelativeLayout repeat1 = ViewBindings.findChildViewById(rootView, id);
      if (repeat1 == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.show_playlist;
      LinearLayout showPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (showPlaylist == null) {
        break missingId;
      }

      id = R.id.ten;
      TextView ten = ViewBindings.findChildViewById(rootView, id);
      if (ten == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.thirty;
      TextView thirty = ViewBindings.findChildViewById(rootView, id);
      if (thirty == null) {
        break missingId;
      }

      id = R.id.till_end;
      TextView tillEnd = ViewBindings.findChildViewById(rootView, id);
      if (tillEnd == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.title_name_short;
      TextView titleNameShort = ViewBindings.findChildViewById(rootView, id);
      if (titleNameShort == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.txt_view;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      id = R.id.txt_view_timer;
      TextView txtViewTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTimer == null) {
        break missingId;
      }

      id = R.id.upper_layout;
      RelativeLayout upperLayout = ViewBindings.findChildViewById(rootView, id);
      if (upperLayout == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every preceding lookup returned
      // non-null.
      id = R.id.usePhoneMsg;
      FrameLayout usePhoneMsg = ViewBindings.findChildViewById(rootView, id);
      if (usePhoneMsg == null) {
        break missingId;
      }

      // The cast assumes rootView is a FrameLayout; the locals are passed in constructor parameter
      // order.
      return new ActivityCalmPlayerBinding((FrameLayout) rootView, backButton1, base, baseUpView,
          bottomSheet, bottomSheetTimer, calmTimer, calmTimerImage, carModeAdContainer,
          csdiBottomRecyclerview, disableTimer, downBottomSheet, downBottomSheetTimer, favIcon,
          fifteen, five, fourtyFive, imageOnCalmActivity, linLayToBack, linLayToBackBottom,
          binding_mainAdLayout, myToolbar, nativeAdContainer, next, oneHour, pause, pausePlay,
          playerBuffer, podNativeAdContainer, prev, progress, progressPlayer, repeat1, share,
          showPlaylist, ten, textureView, thirty, tillEnd, titleName, titleNameShort, total,
          txtView, txtViewTimer, upperLayout, usePhoneMsg);
    }
    // getResourceName turns the int id into a readable package:type/entry string. Example: if
    // back_button1 and base are found but base_up_view is absent, the break leaves id equal to
    // R.id.base_up_view and the message ends with id/base_up_view.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that a required view is absent from the tree; its message is
    // the fixed prefix joined to the resource name with concat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
