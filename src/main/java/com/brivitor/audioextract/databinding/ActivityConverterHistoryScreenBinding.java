/*
 * Holds typed references to a history screen's root LinearLayout, its FrameLayout container and
 * its title TextView. getRoot returns the root.
 */
package com.brivitor.audioextract.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityConverterHistoryScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView historyTitle;

  /**
   * Private, so instances are created only within this class. All three references are final and
   * are fixed here.
   */
  private ActivityConverterHistoryScreenBinding(@NonNull LinearLayout rootLayout,
      @NonNull FrameLayout frameContainer, @NonNull TextView historyTitle) {
    this.rootLayout = rootLayout;
    this.frameContainer = frameContainer;
    this.historyTitle = historyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
