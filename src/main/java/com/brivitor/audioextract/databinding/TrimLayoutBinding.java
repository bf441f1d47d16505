/*
 * Inflates trim_layout and checks each required child view by id, handing them out as typed final
 * fields. bind is the one place the views are resolved; inflate only inflates the layout,
 * optionally attaches it, and then calls bind. The first id with no matching view ends binding
 * with an exception that names that id.
 */
package com.brivitor.audioextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivitor.audioextract.R;

/**
 * View binding for trim_layout, the range picker of the trim screen: start and end bars with their
 * time labels, and cancel / done buttons.
 */
public final class TrimLayoutBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so the root of trim_layout must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SeekBar endSeekBar;

  @NonNull
  public final ImageView ivTrimLayoutCancel;

  @NonNull
  public final ImageView ivTrimLayoutDone;

  @NonNull
  public final SeekBar startSeekBar;

  @NonNull
  public final TextView tvEndSeek;

  @NonNull
  public final TextView tvStartSeek;

  private TrimLayoutBinding(@NonNull LinearLayout rootLayout, @NonNull SeekBar endSeekBar,
      @NonNull ImageView ivTrimLayoutCancel, @NonNull ImageView ivTrimLayoutDone,
      @NonNull SeekBar startSeekBar, @NonNull TextView tvEndSeek, @NonNull TextView tvStartSeek) {
    this.rootLayout = rootLayout;
    this.endSeekBar = endSeekBar;
    this.ivTrimLayoutCancel = ivTrimLayoutCancel;
    this.ivTrimLayoutDone = ivTrimLayoutDone;
    this.startSeekBar = startSeekBar;
    this.tvEndSeek = tvEndSeek;
    this.tvStartSeek = tvStartSeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TrimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to resolve against when
    // inflating.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so the binding's root is always
    // the inflated view, not the parent. Passing attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.trim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrimLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before it checks the view. A break therefore leaves id pointing at the
    // missing view, which the message after the block uses.
    missingId: {
      id = R.id.end_seek_bar;
      SeekBar endSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (endSeekBar == null) {
        break missingId;
      }

      id = R.id.iv_trimLayoutCancel;
      ImageView ivTrimLayoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivTrimLayoutCancel == null) {
        break missingId;
      }

      id = R.id.iv_trimLayoutDone;
      ImageView ivTrimLayoutDone = ViewBindings.findChildViewById(rootView, id);
      if (ivTrimLayoutDone == null) {
        break missingId;
      }

      id = R.id.start_seek_bar;
      SeekBar startSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (startSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_EndSeek;
      TextView tvEndSeek = ViewBindings.findChildViewById(rootView, id);
      if (tvEndSeek == null) {
        break missingId;
      }

      id = R.id.tv_StartSeek;
      TextView tvStartSeek = ViewBindings.findChildViewById(rootView, id);
      if (tvStartSeek == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new TrimLayoutBinding((LinearLayout) rootView, endSeekBar, ivTrimLayoutCancel,
          ivTrimLayoutDone, startSeekBar, tvEndSeek, tvStartSeek);
    }
    // getResourceName gives the full name of the id, in the form package:id/name, so the message
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
