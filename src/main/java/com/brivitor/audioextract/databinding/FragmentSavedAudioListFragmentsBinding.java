/*
 * Holds final references to a saved-audio list screen's root LinearLayout, its RecyclerView and
 * its Toolbar. getRoot returns the root layout.
 */
package com.brivitor.audioextract.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSavedAudioListFragmentsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView audioRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only code inside this class can create an instance, and the three references are
   * fixed once set.
   */
  private FragmentSavedAudioListFragmentsBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView audioRecyclerView, @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.audioRecyclerView = audioRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
