/*
 * Creates the cell's binding by inflating unattached, finding the thumbnail and title with
 * findViewById, and passing them with a null binding component to ViewDataBinding. Every later
 * data-binding hook returns at once.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.R;

/**
 * Data-binding class of recent_played_grid_item (one grid cell of the recently played calm-sleep list): the cover thumbnail and the title. The layout binds no
 * variables, so there is nothing to execute.
 */
public class RecentPlayedGridItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleText;

  protected RecentPlayedGridItemBinding(@Nullable Object bindingComponent, @NonNull View root,
      @NonNull ImageView thumbnail, @NonNull TextView titleText) {
    // The 0 tells ViewDataBinding that no observable fields are tracked.
    super(bindingComponent, root, 0);
    this.thumbnail = thumbnail;
    this.titleText = titleText;
  }

  @NonNull
  public static RecentPlayedGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.recent_played_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPlayedGridItemBinding bind(@NonNull View root) {
    ImageView thumbnail = root.findViewById(R.id.thumbnail);
    TextView titleText = root.findViewById(R.id.title_text);
    if (thumbnail == null || titleText == null) {
      // When both views are missing the thumbnail id is reported, because it is tested first.
      String missing = root.getResources().getResourceName(thumbnail == null ? R.id.thumbnail : R.id.title_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
    // No DataBindingComponent is passed, since the layout binds nothing.
    return new RecentPlayedGridItemBinding(null, root, thumbnail, titleText);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Returning false tells callers that no variable id is accepted.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, matching the empty executeBindings.
    return false;
  }
}
