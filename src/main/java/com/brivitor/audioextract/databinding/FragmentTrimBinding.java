/*
 * Inflates and binds a trim screen made of a PlayerView plus two included sections. Each section
 * is wrapped in its own binding: BaseOptionsLayoutBinding for the options and TrimLayoutBinding
 * for the trim controls. bind finds each section's root by id and hands it to that section's bind.
 * A missing top-level view raises a NullPointerException naming it.
 */
package com.brivitor.audioextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivitor.audioextract.R;
import com.google.android.exoplayer2.newui.PlayerView;

public final class FragmentTrimBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final BaseOptionsLayoutBinding baseOptions;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TrimLayoutBinding trimLayout;

  private FragmentTrimBinding(@NonNull LinearLayout rootLayout,
      @NonNull BaseOptionsLayoutBinding baseOptions, @NonNull PlayerView playerView,
      @NonNull TrimLayoutBinding trimLayout) {
    this.rootLayout = rootLayout;
    this.baseOptions = baseOptions;
    this.playerView = playerView;
    this.trimLayout = trimLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. When attachToParent is true, parent
    // must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrimBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.baseOptions;
      View baseOptions = ViewBindings.findChildViewById(rootView, id);
      if (baseOptions == null) {
        break missingId;
      }
      // Binds the options section at once, so a view missing inside it, such as tv_fileName,
      // throws from BaseOptionsLayoutBinding.bind before playerView or trimLayout are looked up.
      BaseOptionsLayoutBinding binding_baseOptions = BaseOptionsLayoutBinding.bind(baseOptions);

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.trimLayout;
      View trimLayout = ViewBindings.findChildViewById(rootView, id);
      if (trimLayout == null) {
        break missingId;
      }
      // The trim section is handed to TrimLayoutBinding.bind only after its root view was found.
      TrimLayoutBinding binding_trimLayout = TrimLayoutBinding.bind(trimLayout);

      return new FragmentTrimBinding((LinearLayout) rootView, binding_baseOptions, playerView,
          binding_trimLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
