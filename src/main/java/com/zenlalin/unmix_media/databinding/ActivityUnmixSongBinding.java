/*
 * Resolves one screen layout into final fields: the root, sixteen child views found by id, the
 * root again as mainContent, and a nested binding built from the unMixAudioProgressBar subtree.
 * Both inflate overloads produce the view tree and pass it to bind, which alone calls the private
 * constructor. Bind checks the ids in a fixed order and stops at the first absent one, so when
 * several views are missing only the earliest in that order is reported. A returned object
 * therefore has every field set.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.unmix_media.R;

public final class ActivityUnmixSongBinding implements ViewBinding {
  /**
   * The top-level view; bind casts the root to RelativeLayout, so another root class throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainerBottom;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout header2;

  @NonNull
  public final TextView homeText;

  @NonNull
  public final ImageView infoButton;

  /**
   * The same object as rootView, taken from the root by cast, whereas mainScreen is a separate
   * view found by its own id.
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final RelativeLayout mainScreen;

  @NonNull
  public final ImageView profileButton;

  @NonNull
  public final TextView saveAlert;

  @NonNull
  public final FrameLayout songFrameLayout;

  @NonNull
  public final RecyclerView songRv;

  @NonNull
  public final TextView text1;

  /**
   * A binding object for the included subtree, not a View; the views inside it are reached through
   * this object's fields.
   */
  @NonNull
  public final ProgressScreenBinding unMixAudioProgressBar;

  @NonNull
  public final RelativeLayout zrp;

  /**
   * Private, so an instance exists only after bind has found all sixteen views by id.
   */
  private ActivityUnmixSongBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainerBottom, @NonNull ImageView addIcon,
      @NonNull ImageView backButton, @NonNull FrameLayout frameLayout, @NonNull LinearLayout header,
      @NonNull LinearLayout header2, @NonNull TextView homeText, @NonNull ImageView infoButton,
      @NonNull RelativeLayout mainContent, @NonNull RelativeLayout mainScreen,
      @NonNull ImageView profileButton, @NonNull TextView saveAlert,
      @NonNull FrameLayout songFrameLayout, @NonNull RecyclerView songRv, @NonNull TextView text1,
      @NonNull ProgressScreenBinding unMixAudioProgressBar, @NonNull RelativeLayout zrp) {
    this.rootView = rootView;
    this.adViewContainerBottom = adViewContainerBottom;
    this.addIcon = addIcon;
    this.backButton = backButton;
    this.frameLayout = frameLayout;
    this.header = header;
    this.header2 = header2;
    this.homeText = homeText;
    this.infoButton = infoButton;
    this.mainContent = mainContent;
    this.mainScreen = mainScreen;
    this.profileButton = profileButton;
    this.saveAlert = saveAlert;
    this.songFrameLayout = songFrameLayout;
    this.songRv = songRv;
    this.text1 = text1;
    this.unMixAudioProgressBar = unMixAudioProgressBar;
    this.zrp = zrp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnmixSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not built against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnmixSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout's root rather than the parent; attaching is done
    // separately so bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.activity_unmix_song, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnmixSongBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id breaks out and is reported.
    int id;
    missingId: {
      // id is overwritten before every lookup, so after a break it names exactly the view that was
      // absent.
      id = R.id.ad_view_container_bottom;
      // The lookup's type comes from the assignment; a view with this id but a different class
      // throws ClassCastException instead of breaking out.
      FrameLayout adViewContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainerBottom == null) {
        break missingId;
      }

      id = R.id.addIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header2;
      LinearLayout header2 = ViewBindings.findChildViewById(rootView, id);
      if (header2 == null) {
        break missingId;
      }

      id = R.id.homeText;
      TextView homeText = ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // Needs no lookup or null check: it is the root, which the rest of bind already assumes is
      // non-null.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.mainScreen;
      RelativeLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.profileButton;
      ImageView profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.saveAlert;
      TextView saveAlert = ViewBindings.findChildViewById(rootView, id);
      if (saveAlert == null) {
        break missingId;
      }

      id = R.id.songFrameLayout;
      FrameLayout songFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (songFrameLayout == null) {
        break missingId;
      }

      id = R.id.songRv;
      RecyclerView songRv = ViewBindings.findChildViewById(rootView, id);
      if (songRv == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.unMixAudioProgressBar;
      // Fetched as a plain View, so no cast is checked here; the nested binding's own bind decides
      // what this subtree must contain.
      View unMixAudioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (unMixAudioProgressBar == null) {
        break missingId;
      }
      // Runs before zrp is checked, so the nested bind still runs when zrp turns out to be the
      // missing view.
      ProgressScreenBinding binding_unMixAudioProgressBar = ProgressScreenBinding.bind(unMixAudioProgressBar);

      id = R.id.zrp;
      RelativeLayout zrp = ViewBindings.findChildViewById(rootView, id);
      if (zrp == null) {
        break missingId;
      }

      // The root is cast once more here; mainContent was cast from the same object, so both fields
      // refer to one view.
      return new ActivityUnmixSongBinding((RelativeLayout) rootView, adViewContainerBottom, addIcon,
          backButton, frameLayout, header, header2, homeText, infoButton, mainContent, mainScreen,
          profileButton, saveAlert, songFrameLayout, songRv, text1, binding_unMixAudioProgressBar,
          zrp);
    }
    // Only a break reaches this point; for example, with both saveAlert and songRv absent,
    // saveAlert is checked first, so id is R.id.saveAlert and the message names it as
    // package:id/saveAlert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
