/*
 * Binds the category item layout. inflate builds R.layout.item_category and passes it to bind,
 * which checks for the one required child, tvCategoryName, and wraps it together with the root
 * LinearLayout. The resulting fields are final and non-null for the life of the object.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not a looked-up child: bind stores the root view itself here, so root and rootView are the
   * same object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvCategoryName;

  private ItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.root = root;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any id lookup, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view error below.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvCategoryName;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new ItemCategoryBinding((LinearLayout) rootView, root, tvCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
